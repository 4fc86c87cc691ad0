/*
 * Renders a ruler strip for a sequence: a green image as wide as the sequence in 12-point bold
 * monospaced type, with a black baseline and one tick per non-gap character. The constructor
 * builds the image at once through makeImage, which measures the font on a scratch image, creates
 * the real image and then calls addBarAndBase for each counted character. getImage returns the
 * finished image. Dashes take up a column but are not counted, so the labels count residues while
 * tick positions follow the columns.
 */
package selveren;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class RulerImageMaker{

    private BufferedImage image = null;	
    private String sequence;
    private int width;
    private int height;

    /**
     * Width of one character cell, measured on "M"; ticks are placed per column from this value.
     */
    private int w_width=0;
    private int w_height=0;

    /**
     * Pixel gap between the text height and the ruler baseline.
     */
    final int h=2;


    public RulerImageMaker(String sequence){
	this.sequence=sequence;
	makeImage();
    }

    public BufferedImage getImage(){
	return image;
    }

    private void makeImage(){
	// This 100x100 image only provides font metrics. The real size depends on the measured
	// sequence width; an empty sequence still gets a width of 1, since BufferedImage rejects 0.
	image = new BufferedImage(100,100,BufferedImage.TYPE_INT_RGB);
	Graphics2D g2 = (Graphics2D)image.getGraphics();
	g2.setFont(new Font("Monospaced",Font.BOLD,12));
	FontMetrics fm  = g2.getFontMetrics();

	w_width =  fm.stringWidth("M")   ; 
	width = Math.max(fm.stringWidth(sequence), 1);  
	w_height = fm.getHeight();
	// The 10 extra pixels leave room under the baseline, which sits at w_height+2, for the long
	// ticks that end 6 pixels lower.
	height = w_height +10;
   
	g2.dispose();
	image = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);

	g2 = (Graphics2D)image.getGraphics();
	g2.setFont(new Font("Monospaced",Font.BOLD,12));
	Rectangle2D rec = new Rectangle2D.Double(0,0,width,height);

	g2.setColor(Color.green);
	g2.fill(rec);


	double x0 = 0; 
        double y0 = w_height+h;
        Line2D line = new Line2D.Double(x0,y0,x0+width,y0);
        g2.setColor(Color.black);
        g2.draw(line);

	char base=' ';

	int count = 0;
        for(int i=0;i<sequence.length();i++){
            base = sequence.charAt(i);
            if(base=='-') continue;
	    count ++;
	    if(count%10 ==0 ||   count == 1   )
	    	addBarAndBase(g2,fm, i,count);
	    else
		addBarAndBase(g2,fm, i,count);
	}
	g2.dispose();



    }

    void addBarAndBase(Graphics2D g2,FontMetrics fm, int indexInSequene,int  baseCount) {

	boolean addNum = (baseCount%10 ==0 ||   baseCount == 1   );

	// Centres the tick in its character cell. For example, with a 7-pixel cell, index 9 gives x =
	// 66.5. Because the index includes gaps, ticks stay aligned with the columns.
	double x_value = w_width*(indexInSequene+ 0.5);
        double y_value = w_height+h;

	Color  color = Color.black;
	String text = "" +baseCount; 


        double x = x_value;
        g2.setColor(color);
  
	double bh = (addNum)?6:3;

	Line2D line = new Line2D.Double(x, y_value,  x,y_value +bh);
        g2.draw(line);

	// Short ticks end here, so only count 1 and multiples of 10 get a label.
	if(!addNum) return; 

	int  textLen = fm.stringWidth(text);

	// The text baseline sits 1 pixel above the ruler line, so digits stand on top of it. textLen/2
	// uses integer division.
	if(addNum)  // draw string one pixel high
            g2.drawString(text, (float)(x -  textLen/2), (float)(y_value -1));
	else
            g2.drawString(text, (float)(x -  textLen/2), (float)(y_value -2 ));

    }




}
