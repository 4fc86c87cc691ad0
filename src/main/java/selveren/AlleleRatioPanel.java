/*
 * Renders allele ratios as a bar chart into an offscreen image that the panel paints and can save
 * as PNG. makeImage must run after ratioList is set: it sizes the canvas from the number of shown
 * samples and the width of their names, then draws the frame, labelled ticks, reference lines and
 * one bar per sample. It also stores the scale in columnRatio, which getToolTipText reuses to find
 * bars. Until an image exists, paintComponent draws only the background.
 */
package selveren;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AlleleRatioPanel extends JPanel{
	String ratioString = "";
	final DecimalFormat df = new DecimalFormat("#.##");
	final DecimalFormat df2 = new DecimalFormat("#.#");
	
	public AlleleRatioPanel() {
		super();
	}

	public AlleleRatioPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public AlleleRatioPanel(LayoutManager layout) {
		super(layout);
	}
	public AlleleRatioPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	public void paintComponent(Graphics g ){
		super.paintComponent( g );
		if ( image == null ){
			return;
		}
		Graphics2D g2 = ( Graphics2D) g;
		g2.drawImage( image, 0, 0, null);		
	} 	
	
	public BufferedImage getImage(){
		return image;
	}
	
	public BufferedImage image = null;
	PeakRatioItem[] ratioList = null;
	int[] plotPara  = null;
	final int ENDSPACE	= 60;
	/**
	 * Serves as both the left plot margin and the top margin above the frame; with ENDSPACE it
	 * adds 120 pixels of width beyond the columns.
	 */
	final int YSPACE	= 60;
	final int XSPACE0 	= 30;
	int xspace = 0;
	final double barHeight = 2.0;
	final int columnWidth = 14;
	final int columnMaxHeight = 300;

	private int canvasWidth = 0;
	private int canvasHeight = 0;
	/**
	 * Pixels per ratio unit, columnMaxHeight over maxColVal; with 300 and 2, a ratio of 1 is 150
	 * pixels tall.
	 */
	private double columnRatio = 0.;
	private int spaceBtwCols = 3;
	private int maxColVal = 2 ;
	
	private double x0 = 0.;
	private double y0 = 0;

	public void makeImage(){
		if ( ratioList == null || ratioList.length == 0){
			return;
		}
		// This first image only supplies font metrics for measuring names; it is replaced once the
		// real width and height are known.
		canvasWidth = columnWidth + spaceBtwCols + ENDSPACE + YSPACE;  
		canvasHeight = columnMaxHeight + xspace + YSPACE ;
		image = new BufferedImage(canvasWidth,canvasHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = (Graphics2D)(image.getGraphics());
		
		
		Font FontDialog9 = new Font("Dialog", Font.BOLD, 9);
		g2.setFont(FontDialog9);
		FontMetrics fm = g2.getFontMetrics();
		
		int textLen = 0;
		int numOfSampleToShow = 0;
		int maxNameLen = 0;
		// toDoIndex 2 marks samples that are left out of the plot
		for (int i=0; i< ratioList.length; i++){
			if (ratioList[i].toDoIndex != 2){
				numOfSampleToShow ++;
				textLen = fm.stringWidth(ratioList[i].name);
				if( maxNameLen < textLen){
					maxNameLen = textLen;
				}
			}
		}
		xspace = maxNameLen + XSPACE0;
		canvasHeight = columnMaxHeight + xspace + YSPACE;
		// Each shown sample takes 17 pixels (a 14 pixel bar plus a 3 pixel gap), so 10 samples
		// give 170 + 120 = 290 pixels.
		canvasWidth = columnWidth*numOfSampleToShow + spaceBtwCols*numOfSampleToShow + ENDSPACE + YSPACE;
		
		image = new BufferedImage(canvasWidth, canvasHeight, BufferedImage.TYPE_INT_RGB);
		g2 = (Graphics2D)(image.getGraphics());  
		final double plotWidth = canvasWidth - 2*YSPACE;
		final double plotHeight = columnMaxHeight;
		
		g2.setColor(Color.white);
		Font FontDialog12 = new Font("Dialog", Font.BOLD, 12);
		g2.setFont(FontDialog12);
		Rectangle2D rec = new Rectangle2D.Double(0,0, canvasWidth, canvasHeight);
		g2.fill(rec);

		columnRatio = plotHeight/maxColVal;
		g2.setColor(Color.black);
		
		x0 = YSPACE;
		y0 = YSPACE + plotHeight;
		Line2D line = new Line2D.Double(x0,y0,x0+plotWidth,y0);
		g2.draw(line);
		g2.setColor(Color.gray);
		line = new Line2D.Double(x0,YSPACE,x0+plotWidth,YSPACE);
		g2.draw(line);
		line = new Line2D.Double(x0+plotWidth, y0, x0+plotWidth, YSPACE);
		g2.draw(line);
		g2.setColor(Color.black);
	
		line = new Line2D.Double(x0,y0,x0,YSPACE);
		g2.draw(line);
		String[] yScales = getYScales();
		double x1 = x0;
		double y1 = y0;
		// With maxColVal 2, getYScales returns ten labels, so ticks fall every 0.2 units, 30
		// pixels apart, from y 330 up to the top frame at y 60.
		double scaleDiff = (double)maxColVal/(double)yScales.length;
		fm = g2.getFontMetrics();
		textLen = 0;
		for (int i=0; i< yScales.length; i++) {
			y1 = YSPACE + (plotHeight - columnRatio*scaleDiff*(i+1));
			line = new Line2D.Double(x0,y1,x0-6,y1);
			g2.draw(line);
			String text = yScales[i];
			if( text.length() == 1){
				text += ".0";
			}
			textLen = fm.stringWidth(text);
			g2.drawString(text,(float)(x0-15-textLen), (float)(y1 + ( (fm.getAscent() - fm.getDescent() )/2 )));		
		}
		
		String yTitle = "Allele Ratio";
		if (ratioString != null){
			yTitle += " "+ratioString;
		}
		textLen = fm.stringWidth(yTitle);
		x1 = XSPACE0/2.0;
		y1 = YSPACE + plotHeight/2.0 + textLen/2;
		// Rotating about the start point makes the title read bottom to top, and starting
		// textLen/2 below the plot middle centres it; the reverse rotation restores the transform
		// for later drawing.
		g2.rotate(-Math.PI/2.0, (float)x1,(float)y1);
		g2.drawString(yTitle,(float)x1,(float)y1);
		g2.rotate(Math.PI/2.0, (float)x1, (float)y1);
		
		x1 = x0;
		y1 = y0;
		// A blue line marks ratio 1 and red lines mark 1.25 and 1/1.25 = 0.8; at 150 pixels per
		// unit they sit at y 210, 172.5 and 240.
		y1 = YSPACE + (plotHeight - columnRatio*1.0);
		g2.setColor(Color.blue);
		line = new Line2D.Double(x0, y1,x0+plotWidth,y1);
		g2.draw(line);
		g2.setColor(Color.red);
		y1 = YSPACE + (plotHeight - columnRatio*1.25);
		line = new Line2D.Double(x0, y1,x0+plotWidth,y1);
		g2.draw(line);
		y1 = YSPACE + (plotHeight - columnRatio/1.25);
		line = new Line2D.Double(x0, y1,x0+plotWidth,y1);
		g2.draw(line);
		
		g2.setFont(FontDialog9);
		fm = g2.getFontMetrics();
		int index = 0;
		for (int i=0; i<ratioList.length; i++) {
			if (ratioList[i].toDoIndex == 2){
				continue;
			}			
			// index counts only shown samples, so tick, name and bar share one 17 pixel slot, and
			// the tick sits at the centre of the bar.
			x1 = YSPACE + (columnWidth+spaceBtwCols)*index + spaceBtwCols + columnWidth/2;
			g2.setColor(Color.black);
			line = new Line2D.Double(x1, y0, x1, y0+3);
			g2.draw(line);
			int half = fm.getHeight()/2;
			x1 = x1 + half;
			y1 = canvasHeight-15;
			g2.rotate(-Math.PI/2.0, (float)x1,(float)y1);
			g2.drawString(ratioList[i].name, (float)x1,(float)y1);
			g2.rotate(Math.PI/2.0, (float)x1,(float)y1);
			x1 = YSPACE + (columnWidth+spaceBtwCols)*index + spaceBtwCols;
			g2.setColor(Color.blue);
			double val = ratioList[i].alleleRatio;
			// A negative ratio gets a tick and a name but no bar; its column stays empty.
			if (val < 0){
				index++;
				continue;
			}
			double colHeight = val * columnRatio;
			y1 = YSPACE + (plotHeight - colHeight);
			// A bar taller than the plot is capped 5 pixels above the top frame so the overflow
			// stays visible; a ratio of 2.5 gives 375 pixels, drawn as 305 from y 55.
			if (colHeight > plotHeight) { 
				int extra = 5;
				colHeight = plotHeight + extra;
				y1 = YSPACE - extra;
			}
			// toDoIndex 1 marks failed samples, drawn in red
			if(ratioList[i].toDoIndex == 1){
				g2.setColor(Color.red);
			}
			 Rectangle2D rec1 = new Rectangle2D.Double(x1,y1,columnWidth,colHeight);
			 g2.fill(rec1);
			 index++;
		}
		
        setSize(canvasWidth,canvasHeight);
        setPreferredSize( new Dimension(canvasWidth,canvasHeight) );
		
	}
	
	/**
	 * Replays makeImage's column layout to find the bar under the mouse and returns its name and
	 * ratio to two decimals, or an empty string; bars here stop at the frame top, and a negative
	 * ratio gives an empty rectangle that never matches.
	 */
	public String getToolTipText(MouseEvent e){
		String message = "";
		final double x = e.getX();
		final double y = e.getY();
		Point2D point = new Point2D.Double(x,y);
		double x1 = 0;
		double y1 = 0;		

		int index = 0;
		for (int i=0; i<ratioList.length; i++){
			double val = ratioList[i].alleleRatio;
			if (ratioList[i].toDoIndex == 2){
				continue;
			}
			double colHeight = val * columnRatio;
			y1 = YSPACE + (columnMaxHeight - colHeight);
			if (colHeight > columnMaxHeight) { 
				colHeight = columnMaxHeight;
				y1 = YSPACE;
			}			
			x1 = YSPACE + (columnWidth+spaceBtwCols)*index + spaceBtwCols;
			Rectangle2D rec1 = new Rectangle2D.Double(x1,y1,columnWidth,colHeight);
			
			if (rec1.contains(point)){
				message = ratioList[i].name + ": " + df.format(ratioList[i].alleleRatio);
				return message;
			}
			// Columns run left to right, so once a bar starts right of the mouse no later bar can
			// contain it.
			if (x1 > x){
				return message;
			}			
			index++;
		}
		
		return message;
	}	

	void saveFile(File file)
	{	
		try{
			ImageIO.write(image, "png",file);
		}catch (IOException e){
			JOptionPane.showMessageDialog(this, "Error: " + e, "Error message.......", JOptionPane.ERROR_MESSAGE);
		};
	}
	
	String[] getYScales(){
		String[] res = null;
		double jump = 0.2; 
		if (maxColVal <= 4){		
		    jump = 0.2;
		}else if (maxColVal == 6){
		    jump = 0.5;
		}
		else {
		    jump = 1;
		}
		// The 0.005 keeps a quotient that lands just under a whole number from truncating to one
		// label too few; 2 over 0.2 gives 10 labels.
		int size = (int)(maxColVal/jump + 0.005);
		res = new String[size];
		for (int i=0; i<size; i++){
			res[i] = df2.format(jump*(i+1));			
		}
		return res;
	}

}
