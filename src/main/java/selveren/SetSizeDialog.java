/*
 * A dialog that sets both the maximum sequence size and the alignment cutoff, then reruns multiple
 * alignment on the shared DataStore when needed. The text field starts with the stored size and
 * the combo box with the stored cutoff, using index = cutoff/10-1. Ok, or Enter in the text field,
 * first runs getInputSize, which parses the size, range-checks it and may ask for confirmation. If
 * that passes, checkSizeAndPercent writes the cutoff and size to the store and closes the dialog.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SetSizeDialog extends JDialog implements ActionListener  {
  
  final int MAXSIZE = 500;
  MainFrame parent=null;
  DataStore myData=null;
  /**
   * Starts as the stored size and is replaced only by input that getInputSize accepts.
   * showErroeMessage writes it back into the text field.
   */
  int currSize = 0;
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JTextField sizeTF = new JTextField();
  JButton canelButton = new JButton();
  JButton okButton = new JButton();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel3 = new JLabel();
  JComboBox cutOffComboBox = new JComboBox();
  DefaultComboBoxModel model = new DefaultComboBoxModel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  public SetSizeDialog(  MainFrame frameIn,String title) {
    super(frameIn, title);
    parent  = frameIn;
    myData = parent.myData;
    currSize=myData.getSequenceSize();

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
    for(int i=1;i<10;i++){
	model.addElement(""+i*10+ " %");
    }

    cutOffComboBox.setFont(new Font("Dialog", Font.PLAIN, 14));
    cutOffComboBox.setModel( model);

    int cutoff = myData.getCutoffInAlignment();
    int index = cutoff/10-1;

    // A stored cutoff outside 10 to 90 preselects index 5 ("60 %").
    if(index<0 || index>=model.getSize()) index = 5;
    cutOffComboBox.setSelectedIndex(index);

 


    
    jLabel1.setFont(new Font("Dialog", Font.BOLD, 16));
    jLabel1.setText("Set Maximum Size for Sequence Alignment");
    getContentPane().setBackground(SystemColor.control);
    this.setForeground(SystemColor.windowText);
    jLabel2.setFont(new Font("Dialog", Font.BOLD, 14));
    jLabel2.setText("Current size: ");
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
    sizeTF.setFont(new Font("Dialog", Font.PLAIN, 14));
    sizeTF.setText(""+currSize);
    // Pressing Enter in the field runs the same path as the Ok button.
    sizeTF.addActionListener(new ActionListener()  {
        public void actionPerformed(ActionEvent e) {
          sizeTF_actionPerformed(e);
        }
      });
    jPanel1.setLayout(gridBagLayout1);
    jLabel3.setFont(new Font("Dialog", Font.BOLD, 14));
    jLabel3.setVerifyInputWhenFocusTarget(true);
    jLabel3.setText("Cutoff in Alignment");
    jPanel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(51, 64, 6, 0), 51, -3));
    jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(71, 64, 0, 79), 4, 6));
    jPanel1.add(sizeTF, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(46, 69, 0, 79), 104, 4));
    jPanel1.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(29, 64, 0, 0), 11, 0));
    jPanel1.add(cutOffComboBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(25, 69, 0, 79), 85, 4));
    jPanel1.add(canelButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(45, 103, 77, 31), 0, -1));
    jPanel1.add(okButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(44, 90, 77, 99), 0, 0));
    getContentPane().add(jPanel1);
  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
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
    // The input must be parsed first so that checkSizeAndPercent sees the updated currSize.
    // Refused input leaves the dialog open for another try.
    if(getInputSize()){
      checkSizeAndPercent();
    }
  }

  void checkSizeAndPercent(){

    // If currSize is not positive, as when a stored size of 0 was never replaced, nothing is
    // written and the dialog simply closes.
    if(currSize>0){
	int index = cutOffComboBox.getSelectedIndex();
	// Index 0 to 8 maps to 10 to 90, for example index 5 gives 60.
	int newCutoff = (index+1)*10; 
	if(newCutoff!=myData.getCutoffInAlignment()){
	    myData.setCutoffInAlignment(newCutoff); 
	} 

	// Alignment is rerun only when the size changed or no alignment has been done yet; a changed
	// cutoff alone does not trigger a run. The size is stored before doMultipleAlignments so that
	// the run uses it.
	if(currSize !=myData.getSequenceSize() || !myData.alignmentDone ) {
	    myData.setSequenceSize(currSize);

	    myData.doMultipleAlignments();
	}
    }

    // Reached on every path, so a successful Ok always closes the dialog.
    exit();
    return;
    
}








    /**
     * Sizes from 21 to 500 are accepted directly. Sizes above 500 need a Yes from the user, and a
     * refusal keeps the previous currSize. Non-numeric input or values of 20 or less show an
     * error and return false.
     */
    private boolean getInputSize() {
	// Trimming lets input such as " 50 " parse.
	String str = sizeTF.getText().trim();
	int newSize = 0;
	try{
	    // Empty or non-numeric text such as "abc" makes parseInt throw, and this path shows the
	    // error message.
	    newSize=Integer.parseInt(str);
	}catch(Exception ex){
     	    showErroeMessage();
	    return false;
	}

	// For example, 600 asks for confirmation, 500 and 21 are accepted directly, and 20 is refused.
	if(newSize> MAXSIZE){
	    String message = "Set sequence size to "+ newSize+"?\n";
	    if(sureAnswerFromUser("Confirm sequence size.....",message)){
		currSize = newSize; 
		return true;
	     }else{
		return true;
	    }
	}else if(newSize> 20  ){
	    currSize = newSize;
	    return true;
	}else{
	    showErroeMessage();
	    return false;
	}

    }//end_method getInputSize


    void showErroeMessage(){

     // A null parent shows the message without an owner window. The call blocks until the user
     // dismisses it.
     JOptionPane.showMessageDialog(null,         
		"Invalid sequence size, try again!",
		"Error Message...",
                  JOptionPane.ERROR_MESSAGE);

        // Puts the last accepted size back into the field, so the user edits from a valid value.
        sizeTF.setText(""+currSize);
        repaint();


   }

    void sizeTF_actionPerformed(ActionEvent e) {
	okButton_actionPerformed(e);	
    }


  /**
   * Any answer other than Yes, including closing the confirmation window, counts as no.
   */
  boolean sureAnswerFromUser(String title, String message){
        int result = JOptionPane.showConfirmDialog(null,
                                                       message,
                                                       title,
                                                       JOptionPane.YES_NO_OPTION);
        switch(result){
        case JOptionPane.YES_OPTION: return true;
        default: return false;
        }

  }






}
