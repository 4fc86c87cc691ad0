/*
 * Shows the parent frame's title as a small dialog that cannot be resized. The title is split at
 * its first space into a bold product line and a plain version line, and the OK button disposes
 * the dialog.
 */
package selveren;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Help | About dialog. The product name and version come from the frame's title, for example
 * "SelveRen version 2.0" gives "SelveRen" and "version 2.0".
 */
public class aboutBox extends JDialog implements ActionListener {
  JPanel textPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  JLabel productLabel = new JLabel();
  JLabel versionLabel = new JLabel();
  JButton okButton = new JButton();

  public aboutBox(Frame parent) {
    super(parent, parent.getTitle());
    String title = parent.getTitle();
    // indexOf gives -1 for a title without a space, so the whole title becomes the product and the
    // version line is left empty.
    int space = title.indexOf(' ');
    productLabel.setText(space < 0 ? title : title.substring(0, space));
    versionLabel.setText(space < 0 ? "" : title.substring(space + 1));
    productLabel.setFont(new Font("Dialog", Font.BOLD, 18));
    productLabel.setHorizontalAlignment(SwingConstants.CENTER);
    versionLabel.setHorizontalAlignment(SwingConstants.CENTER);
    // Two rows with an 8-pixel gap, one label in each, framed by an empty border.
    textPanel.setLayout(new GridLayout(2, 1, 0, 8));
    textPanel.setBorder(BorderFactory.createEmptyBorder(20, 40, 10, 40));
    textPanel.add(productLabel);
    textPanel.add(versionLabel);
    okButton.setText("OK");
    // The dialog is its own listener, so actionPerformed below only ever receives the OK press.
    okButton.addActionListener(this);
    buttonPanel.add(okButton);
    getContentPane().add(textPanel, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    setResizable(false);
  }

  public void actionPerformed(ActionEvent e) {
    dispose();
  }
}
