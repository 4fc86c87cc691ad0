/*
 * Shows a block of text in a monospaced dialog whose right-click menu can save it to a file or
 * copy it to the system clipboard. Saving asks for a file through getFile, confirms before
 * overwriting, and converts "\n" line ends to the platform separator. The shared DataStore
 * supplies the starting folder for the save dialog and stores the folder of the chosen file
 * afterwards. Closing the window disposes the dialog.
 */
package selveren;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FastaSequenceDialog extends JDialog implements MouseListener,
    ActionListener {

  // ----- member fields ------------
  final String EOL_SYSTEM = System.getProperty("line.separator");
  /**
   * Line end expected in the incoming text; saving replaces it with EOL_SYSTEM.
   */
  final String EOL = "\n";

  // ----- GUI objects ------------
  DataStore myData = null;
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();
  /**
   * Save and copy both use this stored text, so edits typed into the text area are not included.
   */
  String text = "";
  JFileChooser jfChooser1 = new JFileChooser();

  JPopupMenu jPopupMenu1 = new JPopupMenu();
  JMenuItem saveAllMenuItem = new JMenuItem();
  JMenuItem copyAllMenuItem = new JMenuItem();

  // ----- constructor ---------------------------------------------------
  public FastaSequenceDialog(MainFrame parent, DataStore myData, String title,
                             String messageIn) {
    // This JDialog constructor makes a non-modal dialog owned by the main frame.
    super(parent, title);
    this.myData = myData;
    this.text = messageIn;

    // Needed so processWindowEvent receives the closing event.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // A failure during setup is only printed, so the dialog can still appear partly built.
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    jTextArea1.addMouseListener(this);
    this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    //add the textarea
    jScrollPane1.getViewport().add(jTextArea1, null);

    //  assign font
    Font textFont = new Font("Monospaced", Font.BOLD, 12); //monospaced 12, for multiple columns
    jTextArea1.setFont(textFont);

    jTextArea1.setText(text);

    //- make menu popup ---------
    jPopupMenu1.add(saveAllMenuItem); // save the whole sequence
    jPopupMenu1.add(copyAllMenuItem); // copy the whole sequence
    saveAllMenuItem.setText("Save ");
    copyAllMenuItem.setText("Copy ");

    saveAllMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveAllMenuItem_actionPerformed(e);
      }
    });

    copyAllMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        copyAllMenuItem_actionPerformed(e);
      }
    });

  }

  // ----- methods -------------------------------------------------------

// ----- Overriden methods ---------------------------------------------------
//overriden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      exit();
    }
    super.processWindowEvent(e);
  }

  void exit() {
    this.dispose();
  }

// ----- Action methods ------------------------------------------------------
  public void actionPerformed(ActionEvent e) {
  }

  void saveAllMenuItem_actionPerformed(ActionEvent e) {
    //do the save of file here
    File file = getFile("txt");
    if (file == null) { //cancelled
      return;
    }

    try {
      // replaceAll takes a regular expression, but "\n" has no special meaning there, so each
      // newline is simply replaced.
      String text_out = text.replaceAll(EOL, EOL_SYSTEM); //change to system eol
      PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
      pw.write(text_out);
      pw.close();
    }
    catch (IOException exception) {
      System.out.println("Error: " + exception);
      JOptionPane.showMessageDialog(this, "Error: " + exception, "Error message.......", JOptionPane.ERROR_MESSAGE);
    }
    // Repaints after the file dialog closes so the text area is redrawn.
    this.repaint();
  }

  File getFile(String extension) {
    jfChooser1.setCurrentDirectory(myData.currFolder);
    jfChooser1.setFileSelectionMode(JFileChooser.FILES_ONLY);
    jfChooser1.setMultiSelectionEnabled(false);

    //ask for file full name
    MyFileFilter filter = new MyFileFilter(extension);
    jfChooser1.addChoosableFileFilter(filter);

    // The filter is removed on both the approve and cancel paths so repeated saves do not pile up
    // filters.
    if (JFileChooser.APPROVE_OPTION == jfChooser1.showSaveDialog(this)) {
      jfChooser1.removeChoosableFileFilter(filter);

      File file = jfChooser1.getSelectedFile();
      // A chosen directory is rejected and treated like a cancel.
      if (file.isDirectory()) { //refuse it and quit
        return null;
      }

      // memorize current folder
      myData.currFolder = file;

      // Declining the overwrite prompt returns null, which the caller treats as cancelled.
      if (file.exists()) { //ask before overwriting
        String message = "A file named " + file.getName() +
            " already exists.\n";
        message = message + "Do you want to replace it with the one you are saving?";
        boolean overWrite = sureAnswerFromUser( "confirmation......", message);
        if (!overWrite) {
          return null;
        }
      }
      return file; //full name here include file name
    }

    jfChooser1.removeChoosableFileFilter(filter);
    return null;
  }

  void copyAllMenuItem_actionPerformed(ActionEvent e) {
    // --- copy to systemclipboard --------
    Clipboard clipb = Toolkit.getDefaultToolkit().getSystemClipboard();
    StringSelection selection = new StringSelection(text);
    // A null owner means no notice is given when other content later replaces the clipboard.
    clipb.setContents(selection, null);
  }

  boolean sureAnswerFromUser(String title, String message) {
    // Closing the prompt without choosing gives CLOSED_OPTION, which falls to the default branch
    // and counts as no.
    int result = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION);
    switch (result) {
      case JOptionPane.YES_OPTION:
        return true;
      default:
        return false;
    }
  }

  // //////////////////////////////////////////////////
  // ------  events handling -----------
  // //////////////////////////////////////////////////
  public void mouseClicked(MouseEvent e) {  }

  /**
   * The popup trigger is checked on both press and release because platforms differ in which event
   * carries it.
   */
  public void mousePressed(MouseEvent e) {
    // -- check the trigger - might be popup menu ---
    if (e.isPopupTrigger()) {
      createPopup(e.getPoint());
    }
  }

  public void mouseReleased(MouseEvent e) {
    // -- check the trigger - might be popup menu ---
    if (e.isPopupTrigger()) {
      createPopup(e.getPoint());
    }
  }

  public void mouseEntered(MouseEvent e) {  }

  public void mouseExited(MouseEvent e) {  }

  protected void createPopup(Point point) {
    // -- get the selected text -------
    String selected = jTextArea1.getSelectedText();
    // Both branches below enable both items, so the menu offers save and copy whether or not text
    // is selected; both act on the whole text.
    boolean showAll = true;

    if ( (selected == null || selected.length() == 0)) {
      showAll = false;
    }

    if (showAll) { // many items together
      saveAllMenuItem.setEnabled(true);
      copyAllMenuItem.setEnabled(true);
    }
    else { // only single item
      saveAllMenuItem.setEnabled(true);
      copyAllMenuItem.setEnabled(true);
    }

    // -- show the popup menu -------
    jPopupMenu1.show(jTextArea1, point.x, point.y);
  }

}
