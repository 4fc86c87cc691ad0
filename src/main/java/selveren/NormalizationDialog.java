/*
 * Shows a text message in a scrollable area and lets the user save or copy it through a
 * right-click menu. Mouse presses and releases on the text area open the popup, and its four items
 * either write text to a file chosen through getFile or put it on the system clipboard. The "All"
 * actions use the text given to the constructor, while the "Selected" actions read the area's
 * current selection. The shared DataStore supplies the chooser's start folder and receives back
 * each file picked in the save dialog.
 */
package selveren;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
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

public class NormalizationDialog
    extends JDialog
    implements MouseListener, ActionListener {

  /**
   * Text keeps "\n" line ends and is converted to the platform separator only when written to a
   * file.
   */
  final String EOL_SYSTEM = System.getProperty("line.separator"); // new line character
  final String EOL = "\n";

  DataStore myData = null;
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();
  /**
   * Message given to the constructor; Save All and Copy All use this, so edits made in the text
   * area do not reach them.
   */
  String text = "";
  JFileChooser jfChooser1 = new JFileChooser();
  JPopupMenu jPopupMenu1 = new JPopupMenu();
  JMenuItem saveAllMenuItem = new JMenuItem();
  JMenuItem saveSelectedMenuItem = new JMenuItem();
  JMenuItem copyAllMenuItem = new JMenuItem();
  JMenuItem copySelectedMenuItem = new JMenuItem();

  /**
   * Takes the DataStore from the owning frame. Setup errors in jbInit are printed rather than
   * thrown, so the dialog may open only partly built.
   */
  public NormalizationDialog(MainFrame frameIn, String title, String messageIn) {
    super(frameIn, title);
    myData = frameIn.myData;
    text = messageIn;

    // Needed so processWindowEvent receives the closing event.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    jTextArea1.addMouseListener(this);
    getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTextArea1, null);
    jTextArea1.setText(text);
    jPopupMenu1.add(saveAllMenuItem);
    jPopupMenu1.add(saveSelectedMenuItem);
    jPopupMenu1.add(copyAllMenuItem);
    jPopupMenu1.add(copySelectedMenuItem);

    saveAllMenuItem.setText("Save All ");
    saveSelectedMenuItem.setText("Save Selected Only ");
    copyAllMenuItem.setText("Copy All ");
    copySelectedMenuItem.setText("Copy Selected Only ");

    saveAllMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveAllMenuItem_actionPerformed(e);
      }
    });
    saveSelectedMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveSelectedMenuItem_actionPerformed(e);
      }
    });

    copyAllMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        copyAllMenuItem_actionPerformed(e);
      }
    });
    copySelectedMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        copySelectedMenuItem_actionPerformed(e);
      }
    });
  }

  /** Overridden so the dialog is disposed when the window is closed */
  protected void processWindowEvent(WindowEvent e) {
    // Disposes the dialog on closing, then still passes the event on to JDialog.
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
      exit();
    super.processWindowEvent(e);
  }

  void exit() {
    dispose();
  }

  /**
   * The menu items have their own anonymous listeners, so this handler does nothing.
   */
  public void actionPerformed(ActionEvent e) {
  }

  /**
   * Saves only the selected text; with nothing selected it shows an error and never opens the file
   * chooser.
   */
  void saveSelectedMenuItem_actionPerformed(ActionEvent e) {
    String infor = jTextArea1.getSelectedText();
    if(infor == null || infor.length()==0){
      String message = "Select the text first !";
        JOptionPane.showMessageDialog(null, message,
                                  "Error Message...", JOptionPane.ERROR_MESSAGE);
         return;
    }


    File file = getFile("txt");
      if (file == null)
        return;
      try {
        // Example: "a\nb" becomes "a\r\nb" where the platform separator is "\r\n".
        String text_out = infor.replaceAll(EOL, EOL_SYSTEM);
        PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(
            file)));
        pw.write(text_out);
        pw.close();
      }
    catch (IOException exception) {
      System.out.println("Error: " + exception);
      JOptionPane.showMessageDialog(this, "Error: " + exception, "Error message.......", JOptionPane.ERROR_MESSAGE);
    }
    this.repaint();
  }

  void saveAllMenuItem_actionPerformed(ActionEvent e) {
    File file = getFile("txt");
    if (file == null) {
      return;
    }

    try {
      String text_out = text.replaceAll(EOL, EOL_SYSTEM);
      PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(
          file)));
      pw.write(text_out);
      pw.close();
    }
    catch (IOException exception) {
      System.out.println("Error: " + exception);
      JOptionPane.showMessageDialog(this, "Error: " + exception, "Error message.......", JOptionPane.ERROR_MESSAGE);
    }
    this.repaint();
  }

  /**
   * Returns null when the chooser is cancelled, the choice is a directory or the user declines to
   * overwrite an existing file. The extension filter is added for this call only and removed
   * whether the dialog is approved or cancelled. The chosen file is stored as currFolder before
   * the overwrite question, so a declined overwrite still moves the next start folder.
   */
  File getFile(String extension) {

    jfChooser1.setCurrentDirectory(myData.currFolder);
    jfChooser1.setFileSelectionMode(JFileChooser.FILES_ONLY);
    jfChooser1.setMultiSelectionEnabled(false);
    MyFileFilter filter = new MyFileFilter(extension);
    jfChooser1.addChoosableFileFilter(filter);

    if (JFileChooser.APPROVE_OPTION != jfChooser1.showSaveDialog(this)) {
      jfChooser1.removeChoosableFileFilter(filter);
      return null;
    }
    jfChooser1.removeChoosableFileFilter(filter);

    File file = jfChooser1.getSelectedFile();
    if (file.isDirectory())
      return null;

    myData.currFolder = file;
    if (file.exists()) {
      String message =
          "A file named " + file.getName() + " already exists.\n";
      message +=
          "Do you want to replace it with the one you are saving?";
      boolean overWrite = sureAnswerFromUser("confirmation......", message);
      if (!overWrite)
        return null;
    }

    return file;
  }

  void copyAllMenuItem_actionPerformed(ActionEvent e) {
    Toolkit kit = Toolkit.getDefaultToolkit();
    Clipboard clipb = kit.getSystemClipboard();
    // Copies the constructor's text, not the area's edited content.
    StringSelection selection = new StringSelection(text);
    clipb.setContents(selection, null);
  }

  void copySelectedMenuItem_actionPerformed(ActionEvent e) {
    String selected = jTextArea1.getSelectedText();
    // Returns quietly when nothing is selected, unlike the save action, which shows an error.
    if(selected == null || selected.length()==0)
      return;

    Toolkit kit = Toolkit.getDefaultToolkit();
    Clipboard clipb = kit.getSystemClipboard();
    StringSelection selection = new StringSelection(selected);
    clipb.setContents(selection, null);
  }

  /**
   * Only an explicit Yes gives true; No and closing the confirm box both give false.
   */
  boolean sureAnswerFromUser(String title, String message) {
    int result = JOptionPane.showConfirmDialog(null, message,
                                               title,
                                               JOptionPane.YES_NO_OPTION);

    switch (result) {
      case JOptionPane.YES_OPTION:
        return true;
      default:
        return false;
    }
  }

  public void mouseClicked(MouseEvent e) {

  }

  /**
   * Both press and release are checked, because platforms differ on which of them is the popup
   * trigger.
   */
  public void mousePressed(MouseEvent e) {
    if (e.isPopupTrigger())
      this.createPopup(e.getPoint());
  }

  public void mouseReleased(MouseEvent e) {
    if (e.isPopupTrigger())
      this.createPopup(e.getPoint());
  }

  public void mouseEntered(MouseEvent e) {

  }

  public void mouseExited(MouseEvent e) {

  }

  /**
   * The two "Selected" items are enabled only while text is selected; the "All" items stay
   * enabled.
   */
  protected void createPopup(Point point) {
    String selected = this.jTextArea1.getSelectedText();
    boolean showAll = true;
    if (selected == null || selected.length() == 0)
      showAll = false;

    saveAllMenuItem.setEnabled(true);
    saveSelectedMenuItem.setEnabled(showAll);
    copyAllMenuItem.setEnabled(true);
    copySelectedMenuItem.setEnabled(showAll);

    jPopupMenu1.show(jTextArea1, point.x, point.y);
  }

}
