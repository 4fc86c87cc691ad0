/*
 * Holds sequence names and alignment rows for drawing as an image. imageMaker uses the font
 * metrics of a temporary 100×400 image to measure, in pixels, a string as long as the longest name
 * and the first alignment row, then replaces the image with one of the stored width and height.
 */
package selveren;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class AlignmentImageMaker { 
  String [] names = null;
  StringBuffer [] alignments = null;
  BufferedImage image = null;
 private int width ;
 private int height ;

  private final int edge = 20;
  private final int sep = 20;
  
  public AlignmentImageMaker(String [] namesIn, StringBuffer [] alignmentsIn){
    names = namesIn;
    alignments = alignmentsIn;
  }
  private void imageMaker(){
    if(names == null || alignments == null) return;
    int nameMaxLen = 0;
    for(int i=0;i<names.length;i++) nameMaxLen = Math.max(nameMaxLen, names[i].length()); 
    int len = nameMaxLen +alignments[0].length();
    image = new BufferedImage(100, 400, BufferedImage.TYPE_INT_RGB);
    Font textFont = new Font("MonoSpaced", Font.BOLD, 14);
    Graphics2D g2 = (Graphics2D)image.getGraphics();
    FontMetrics fm = g2.getFontMetrics();
    int nameLen = fm.stringWidth(getString(nameMaxLen));
    int alignLen = fm.stringWidth(alignments[0].toString());
    
    image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
  }
  
  /**
   * Builds a string of size "T" characters, so a name of nameMaxLen letters can be measured.
   */
  private String getString(int size){
    String s ="";
    for(int i=0;i<size;i++)s+="T";
    return s;
  }

}
