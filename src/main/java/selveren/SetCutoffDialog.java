/*
 * A dialog that lets the user pick the multiple-alignment cutoff, from 10 % to 90 % in steps of
 * 10, and writes it to the DataStore held by the parent MainFrame. The constructor takes the store
 * from the frame, and jbInit then fills the combo box, preselects the stored cutoff and lays out
 * the components. Ok maps the chosen index back to a percentage and stores it only when it differs
 * from the stored value. Cancel and closing the window both just dispose the dialog.
 */
package selveren;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SetCutoffDialog extends JDialog implements ActionListener  {
  
  final int MAXSIZE = 500;
  MainFrame parent=null;
  DataStore myData=null;
  /**
   * The sequence size as read from the store when the dialog is built.
   */
  int oldSize = 0;
  int currSize = 0;
  JLabel jLabel1 = new JLabel();
  JButton canelButton = new JButton();
  JButton okButton = new JButton();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel3 = new JLabel();
  JComboBox cutOffComboBox = new JComboBox();
  DefaultComboBoxModel model = new DefaultComboBoxModel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  public SetCutoffDialog(  MainFrame frameIn,String title) {
    super(frameIn, title);
    parent  = frameIn;
    myData = parent.myData;
    oldSize=myData.getSequenceSize();

    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception  {
    // Nine entries, where index i-1 holds "i*10 %", so index and percentage convert by a factor of
    // 10.
    for(int i=1;i<10;i++){
	model.addElement(""+i*10+ " %");
    }

    cutOffComboBox.setModel( model);
    int cutoff = myData.getCutoffInAlignment();
    // Maps the stored cutoff to a combo index, so 40 gives 3 ("40 %"). Integer division makes 45
    // give 3 as well.
    int index = cutoff/10-1;

    // A cutoff outside 10 to 90 gives an index outside 0 to 8 (for example, 0 gives -1 and 100
    // gives 9). That index falls back to 5, which is "60 %".
    if(index<0 || index>=model.getSize()) index = 5;
    cutOffComboBox.setSelectedIndex(index);


    
    jLabel1.setFont(new Font("Dialog", Font.BOLD, 16));
    jLabel1.setText("Set Cutoff Value for Multiple Alignment");
    getContentPane().setBackground(SystemColor.control);
    this.setForeground(SystemColor.windowText);
    canelButton.setMaximumSize(new Dimension(75, 30));
    canelButton.setMinimumSize(new Dimension(75, 30));
    canelButton.setPreferredSize(new Dimension(75, 30));
    canelButton.setMnemonic('C');
    canelButton.setText("Cancel");
    canelButton.addActionListener(new ActionListener()  {
        public void actionPerformed(ActionEvent e) {
          canelButton_actionPerformed(e);
        }
      });
    okButton.setMaximumSize(new Dimension(75, 30));
    okButton.setMinimumSize(new Dimension(75, 30));
    okButton.setPreferredSize(new Dimension(75, 30));
    okButton.setMnemonic('O');
    okButton.setText("Ok");
    okButton.addActionListener(new ActionListener()  {
        public void actionPerformed(ActionEvent e) {
          okButton_actionPerformed(e);
        }
      });
    jPanel1.setLayout(gridBagLayout1);
    jLabel3.setVerifyInputWhenFocusTarget(true);
    jLabel3.setText("CutOff in Alignment");
    jPanel1.add(cutOffComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(59, 93, 0, 82), 58, 0));
    jPanel1.add(jLabel3, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(64, 62, 0, 0), 0, 0));
    jPanel1.add(okButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(53, 101, 69, 89), 0, 0));
    jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(44, 62, 0, 47), 22, 6));
    jPanel1.add(canelButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(54, 94, 69, 20), 0, -1));
    getContentPane().add(jPanel1);
  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Closing disposes the dialog first, and the event then still passes to JDialog's normal
    // handling.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      exit();
    }
    super.processWindowEvent(e);
  }

  void exit(){
    dispose();
  }

  public void actionPerformed(ActionEvent e)   {
  }

  void canelButton_actionPerformed(ActionEvent e)  {
    exit();
  }


  void okButton_actionPerformed(ActionEvent e) {
    int index = cutOffComboBox.getSelectedIndex();
    // The inverse of the mapping in jbInit: index 3 gives 40.
    int newCutoff = (index+1)*10; 

    // The setter is called only when the value actually changes.
    if(newCutoff!=myData.getCutoffInAlignment()){
 	 myData.setCutoffInAlignment(newCutoff); 
    } 

    exit();
  }
}
