/*
 * Displays a trace image supplied by an ImageMaker and lets the user inspect and pick points on
 * it. A double click asks the ImageMaker which point lies under the mouse and marks it with a
 * small circle while the XYTimer runs. When the parent reports peak-setting mode with a radio
 * button other than id 2, the click also sends a new PeakItem to the parent, and paintComponent
 * redraws the peaks held in the parent's list model as base-coloured dots. A popup menu shows the
 * sequence in FASTA form, or saves it or the image through a save dialog that remembers the last
 * folder in the parent's DataStore.
 */
package selveren;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class TracePanel extends JPanel implements MouseListener, ActionListener {
    JFileChooser jfChooser1 = new JFileChooser();
    /**
     * Marks the last double-clicked point for paintComponent while it runs; mouseClicked sets its
     * coordinates, and this panel is passed in as its listener.
     */
    private XYTimer xyTimer= new XYTimer(5000, this);
    private ImageMaker imageMaker=null;
	private BufferedImage image=null;

	private TracePanelInterface parent=null;

    /**
     * Leaves parent and imageMaker null and builds no popup menu, so paintComponent draws nothing
     * and the tooltip asks the user to load data.
     */
    public TracePanel() {
    }
    /**
     * imageMakerIn must be non-null, because its image is read at once to give the panel its
     * preferred size; init then wires the popup menu.
     */
    public TracePanel(TracePanelInterface parentIn, ImageMaker imageMakerIn) {
       imageMaker= imageMakerIn;
       parent = parentIn;
	   image=imageMaker.getImage();
	   //set the panel preferred size to the image size
	   this.setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
	   init();
	}

    /**
     * Connects each popup item to its handler method and fills the menu, with the show item added
     * first so it heads the menu.
     */
    void init() {

		imageMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
			  imageMenuItem_actionPerformed( e );
			}
		  });
		  fastaMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
			  fastaMenuItem_actionPerformed( e );
			}
		  });
		  showFastaMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
			  showFastaMenuItem_actionPerformed( e );
			}
		  });

		  imageMenuItem.setText( "save image" );
		  fastaMenuItem.setText( "save sequence" );
		  showFastaMenuItem.setText( "show sequence " );

		  jPopupMenu1.add(showFastaMenuItem);
		  jPopupMenu1.add(imageMenuItem);
		  jPopupMenu1.add(fastaMenuItem);
		  imageMenuItem.setEnabled(true);
		  fastaMenuItem.setEnabled(true);

	}


    public void paintComponent( Graphics g ){
        // The check comes before super.paintComponent, so a panel without a parent does not even
        // clear its background.
        if(parent==null)return;//instance not set well.
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D)g;
	  g2.drawImage(image, 0,0,null);
	  //draw mouse moving timer point
	   if(xyTimer.isRunning()){
		   	int[] xys=xyTimer.getXY();
			// A negative coordinate ends painting here, so the peak dots are skipped too while
			// such a marker is showing.
			if(xys[0]<0||xys[1]<0)return;
			g2.setColor(Color.black);
			// The 4-pixel circle is centred on the point by shifting its box 2 pixels left and up.
			g2.drawOval(xys[0]-2,xys[1]-2,4,4);
	   }

      // Peak dots are drawn only while the parent is in peak-setting (curation) mode.
      if(!parent.isForSettingPeak()){
        return;
      }
      DefaultListModel selectedPeaks= parent.getListModel();
      if(selectedPeaks.isEmpty()||imageMaker==null){
        return;//no peak needed to draw
      }

	for(int i=0; i<selectedPeaks.size();i++){
	  PeakItem item=(PeakItem)selectedPeaks.get(i);
	  // Trace values are scaled and offset by the image margin; y is subtracted from the height
	  // because screen y grows downward. Example: xValue 100, widthRatio 0.5 gives x 90; height
	  // 400, yValue 200, heightRatio 0.5 gives y 260.
	  int x=imageMaker.DISTANCE+(int)(item.xValue*imageMaker.getWidthRatio());
	  int y=imageMaker.getHeight()-imageMaker.DISTANCE-(int)(item.yValue*imageMaker.getheightRatio());

	  // Colour by called base, compared without case: T green, G blue, A red, and anything else,
	  // such as C or N, black.
	  if(item.base.equalsIgnoreCase("T")){
		g2.setColor(Color.green);
		}
	  else if(item.base.equalsIgnoreCase("G")){
		g2.setColor(Color.blue);
		}
	  else if(item.base.equalsIgnoreCase("A") ){
		g2.setColor(Color.red);
		}
	  else{
		g2.setColor(Color.black);
		}

	  // Dots are 8 pixels wide and centred on the computed point, larger than the 4-pixel click
	  // marker.
	  g2.fillOval(x-4,y-4,8,8);
	}
	return;

   }//end of method paintComponent

   /**
    * Shows the base under the mouse and its trace value, such as "A:1234"; an empty base from
    * getInfoInXY means the mouse is outside the plotted area.
    */
   public String getToolTipText(MouseEvent e){

	   if(parent==null){
	   		return "Load your data first.................";
        }
   	   int x= e.getX();
	   int y=e.getY();
   	   XYPointInfor info=imageMaker.getInfoInXY(x,y);
	   if(info.base.length()==0) return "move to inside the graph...";
	   return info.base+":"+info.yValue;

   }

   /**
    * Only double clicks act. The marker goes at the panel coordinates getInfoInXY reports for the
    * point rather than at the raw mouse position, and clicks outside the graph are ignored.
    */
   public void mouseClicked(MouseEvent e){
	   if(e.getClickCount()==2){
           //create one datapoint when the user double-clicks
	   	XYPointInfor info=imageMaker.getInfoInXY(e.getX(), e.getY());
		 if(info.base.length()==0) return;
	 	//start the timer and repant the panel to draw the base tracking point
		 if(xyTimer.isRunning()){
		    xyTimer.restart();
			xyTimer.setAll(info.xCoordinateOnPanel,info.yCoordinateOnPanel);
		   }
		 else{
		   xyTimer.setAll(info.xCoordinateOnPanel,info.yCoordinateOnPanel);
		   xyTimer.start();
		   }
		  this.repaint();
	//------------get current point information and call parent method to  make decisions upon the information
	    if(!parent.isForSettingPeak())return;
		// Radio button id 2 still shows the marker but creates no PeakItem.
		if(parent.getSelectedRadioButtonId()==2){
			return;
		}

	   // The item carries the trace base, the sequence base and its position at that point, both
	   // trace values, and the radio button id as its selection case; the parent decides what to
	   // do with it in updateMessage.
	   PeakItem item=new PeakItem();
	   item.base=info.base;
	   item.locationInSeq=info.locationInSeq;
	   item.baseInSeq=info.baseInSeq;
	   item.yValue=info.yValue;
	   item.xValue=info.xValue;
	   item.peakSelectionCase=parent.getSelectedRadioButtonId();
	   parent.updateMessage(item);
	   }//end if double clicked
   }

   /**
    * Stopping the timer makes paintComponent skip the marker on later paints.
    */
   public void actionPerformed(ActionEvent e) {
	  if(xyTimer.isRunning()){
	    xyTimer.stop();
		}
   }

  /**
   * Popups are checked on both press and release because platforms differ on which event is the
   * popup trigger.
   */
  public void mousePressed( MouseEvent e ) {
   if (e.isPopupTrigger()) {
    createPopup(e.getPoint());
   }
  }

  public void mouseReleased( MouseEvent e ) {
   if (e.isPopupTrigger()) {
    createPopup(e.getPoint());
   }
  }
  public void mouseEntered( MouseEvent e ) {
  }

  public void mouseExited( MouseEvent e ) {
  }
 JPopupMenu jPopupMenu1 = new JPopupMenu();
 JMenuItem imageMenuItem = new JMenuItem();
 JMenuItem fastaMenuItem = new JMenuItem();
 JMenuItem showFastaMenuItem = new JMenuItem();
 protected void createPopup( Point point ) {
  jPopupMenu1.show( this, point.x, point.y );
 }
 /**
  * Nothing happens if the user cancels, picks a folder or declines to overwrite, since getFile
  * then returns null.
  */
 void imageMenuItem_actionPerformed( ActionEvent e ) {
   //simply get a png file from user
   File file=getFile("png");
	if(file==null){
		return;
 	   }
   savePngFile(file);
 }

 void  showFastaMenuItem_actionPerformed ( ActionEvent e ) {
   String text =getSequence();

   // Without decoded data the dialog still opens, with empty text.
   if(text==null)text="";

   MainFrame mainFrame = parent.getParentFrame();
	FastaSequenceDialog ssd = new FastaSequenceDialog(mainFrame,parent.getDataStore(),"Show sequence......",text);
	ssd.setModal( true );
	ssd.pack();
	Dimension dlgSize = ssd.getPreferredSize();
	Dimension frmSize = mainFrame.getSize();
	Point loc = mainFrame.getLocation();
	// Centres the dialog over the main frame by adding half the size difference to the frame's
	// screen location; because the dialog is modal, show blocks until it is closed.
	ssd.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
	ssd.show();

 }

 /**
  * Builds FASTA text: a '>' header with the data's name, then the bases in lines of at most 50.
  * For 120 bases the loop writes 0-50 and 50-100 and the tail writes 100-120. For exactly 100
  * bases the loop stops when end reaches 100, so the tail writes 50-100 and no empty line follows.
  * Returns null when the ImageMaker holds no AB1 data.
  */
 private String getSequence(){
     AB1DataDecoder ab1Data=imageMaker.getAB1Data();
	if(ab1Data==null)return null;
	String text=">"+ab1Data.getName()+"\n";
	String seq=ab1Data.sequence;

	//break the sequence into lines of 50 bases
	int eachLine=50;
	int begin=0, end=eachLine;
	while(end<seq.length()){
	 text+=seq.substring(begin, end)+"\n";
	 begin=end;
	 end=begin+eachLine;
     }
	text+=seq.substring(begin)+"\n";
	return text;
  }
 final String EOL="\n";
 /**
  * Text is built with \n and converted to this separator only when written to a file.
  */
 final String EOL_SYSTEM = System.getProperty("line.separator");
 void fastaMenuItem_actionPerformed( ActionEvent e ) {

 	//simply get a FASTA file from user
	File file=getFile("fa");
	if(file==null){
		return;
 	}

    String text =getSequence();
   // The file is chosen before the sequence is checked, so with no data the user picks a file and
   // nothing is written.
   if(text==null)return;


// try to save into a file
try {
  PrintWriter pw= new PrintWriter(
                  new BufferedWriter(
                       new FileWriter(file)));
  // replaceAll takes a regular expression; "\n" matches each newline literally.
  String text_out = text.replaceAll(EOL,EOL_SYSTEM);
  pw.write(text_out);
  pw.close();
} catch (IOException exception) {
   System.out.println("Error: " + exception);
   JOptionPane.showMessageDialog(this, "Error: " + exception, "Error message.......", JOptionPane.ERROR_MESSAGE);
}

   repaint();
  }


  //get a file from user by file type
 File getFile(String extension) {

  // currFolder holds the last chosen file; given a non-directory, JFileChooser opens in that
  // file's parent folder.
  jfChooser1.setCurrentDirectory(parent.getDataStore().currFolder);

  jfChooser1.setFileSelectionMode(JFileChooser.FILES_ONLY);
  jfChooser1.setMultiSelectionEnabled(false);
  MyFileFilter filter=new MyFileFilter(extension);
  // The filter is added on each call and removed on both the approve and the cancel path, so
  // filters do not pile up across calls.
  jfChooser1.addChoosableFileFilter(filter);

  if ((JFileChooser.APPROVE_OPTION==jfChooser1.showSaveDialog(parent.getParentFrame()))) {
   jfChooser1.removeChoosableFileFilter(filter);
   File file=jfChooser1.getSelectedFile();
   // The chosen name is returned as typed; no extension is added.
   if(file.isDirectory()){
    return null;
   } else{

    //remember the current folder to start from it next.
	parent.getDataStore().currFolder=file;

   if(file.exists()){
     String message="A file named "+file.getName()+" already exists.\n";
	    message+="Do you want to replace it with the one you are saving?";
	   boolean overWrite=sureAnswerFromUser("confirmation......", message);
     if(!overWrite){
      return null;
	 }
   }
   return file;
  }
 }else{
	 jfChooser1.removeChoosableFileFilter(filter);
	}
  return null;
 }

 /**
  * Writes the ImageMaker's current image, not the image field read at construction; any exception
  * is printed and shown in a dialog.
  */
 void savePngFile(File file){
	if(imageMaker==null){
	  return;
	}
	try {
		 ImageIO.write(imageMaker.getImage(), "png", file);
		}
	catch (Exception ex) {

		 System.out.println("error "+ex.getMessage());
		 JOptionPane.showMessageDialog(this, "Error: " + ex, "Error message.......", JOptionPane.ERROR_MESSAGE);
		}
 }

  /**
   * Only YES returns true; NO, CANCEL and closing the dialog (CLOSED_OPTION, which matches no
   * case) all return false.
   */
  boolean  sureAnswerFromUser(String title, String message){
	int result=JOptionPane.showConfirmDialog(null,message, title, JOptionPane.YES_NO_OPTION);
	switch(result){
	case JOptionPane.YES_OPTION : // yes option
			return true;
	case JOptionPane.CANCEL_OPTION : //cancel option
			return false;
	case JOptionPane.NO_OPTION : // no option
	  return false;
	}
	return false;
  }

} //end of class  TracePanel
