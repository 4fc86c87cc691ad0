/*
 * A dialog that shows a trace image for one decoded AB1 record in a scrollable panel. jbInit
 * passes the record, the length of its yCoorForA array and a height of 100 to an ImageMaker. It
 * wraps that maker in a TracePanel, which is also registered as its own mouse listener, places the
 * panel in a scroll pane's viewport, and asks to scroll toward the panel's lower part. The
 * TracePanelInterface methods hand out the DataStore and parent frame and give fixed answers for
 * the peak-related queries.
 */
package selveren;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class ShowSeqDialog extends JDialog implements ActionListener, TracePanelInterface {
  /**
   * Must be set before jbInit runs, because the ImageMaker is built from it; the constructor
   * assigns it first.
   */
  AB1DataDecoder abi=null;
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();

  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel tracePanel= new JPanel();

  final int imaggeHight = 100;
  MainFrame myMF = null;
  DataStore myData=null;


  public ShowSeqDialog(MainFrame frameIn,String title,AB1DataDecoder abiIn) {
    super(frameIn, title);

    myMF=frameIn;
    myData = frameIn.myData;
    abi = abiIn;

    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    enableEvents(AWTEvent.ADJUSTMENT_EVENT_MASK);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception  {

    // The length of abi.yCoorForA sets the width passed to the maker, and imaggeHight sets the
    // height.
    ImageMaker imageMaker = new ImageMaker(abi,abi.yCoorForA.length,imaggeHight);


    tracePanel = new TracePanel(this,imageMaker);
    tracePanel.addMouseListener((TracePanel)tracePanel);


    
    jPanel1.setLayout(borderLayout1);
    
    tracePanel.setMaximumSize(new Dimension(32767, 32767));
    tracePanel.setToolTipText("...");
    jPanel1.setMaximumSize(new Dimension(32767, 32767));
    jPanel1.setPreferredSize(new Dimension(600, 180));
    this.addComponentListener(new ShowSeqDialog_this_componentAdapter(this));
    this.addHierarchyBoundsListener(new ShowSeqDialog_this_hierarchyBoundsAdapter(this));
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);



   JViewport jv = jScrollPane1.getViewport();
   jv.add(tracePanel,null);

   // Computes how far down the panel extends past the viewport, for example a 180-pixel panel in a
   // 100-pixel viewport gives y = 80. A taller viewport yields a negative value, which is clamped
   // to 0.
   Dimension jd = jv.getSize();
   Dimension d = tracePanel.getPreferredSize();



      int x=0;
      int y=0;

        y  = d.height -jd.height;
	if(y<0) y = 0;

       Rectangle r = new Rectangle(x,y,d.width,d.height);
       tracePanel.scrollRectToVisible(r);

   

}


  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Closing prints a line to standard output and disposes the dialog. Iconifying only prints a
    // line.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
	System.out.println("closing window....");
        exit();
    }else if(e.getID() == WindowEvent.WINDOW_ICONIFIED ){
        System.out.println("mini ......");
    }
    super.processWindowEvent(e);
  }

  void exit(){
    dispose();
  }

  public void actionPerformed(ActionEvent e)   {
  }
  public void updateMessage(PeakItem peakItem) {  }




  public DataStore getDataStore(){ return myData; }
  /**
   * Fixed answers for TracePanelInterface: peak setting is off, the selected button id is 0, and
   * there is no list model.
   */
  public boolean isForSettingPeak(){ return  false;}
  public int getSelectedRadioButtonId(){
	return  0;

  }
  public MainFrame getParentFrame(){
	return myMF;
  }
  public DefaultListModel getListModel(){
	return null;
  }


  /**
   * Called by ShowSeqDialog_this_componentAdapter on every resize. The body is empty, so resizing
   * triggers no extra work here.
   */
  void this_componentResized(ComponentEvent e) {
  }

}
