package selveren;

import javax.swing.SwingUtilities;

/**
 * Starts the program: the main window, centred on the screen.
 */
public class SelveRen {

  public static void main(String[] args) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        MainFrame frame = new MainFrame();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
      }
    });
  }
}
