/*
 * Lets the user pick loaded AB1 entries to drop from the shared data store, changing the store
 * only when Ok is pressed. On opening, the store's AB1 list model is copied into a working model
 * shown in the list. Remove and Clear All edit only that working copy. Ok compares the two models
 * and removes from the store each original entry missing from the copy. Cancel or closing the
 * window disposes the dialog and leaves the store as it was.
 */
package selveren;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class FileDialog extends JDialog implements ActionListener {

    MainFrame parent = null;
    DataStore data = null;
    /**
     * listModel_old holds the store's entries as they were when the dialog opened, and
     * listModel_cur is the editable copy bound to the list. Since the copy is built from the old
     * model and only ever shrinks, every entry it holds is also in the old model.
     */
    DefaultListModel listModel_old = null;
    DefaultListModel listModel_cur = new DefaultListModel();

    JList jList1 = new JList();
    JFileChooser jfChooser1 = new JFileChooser();
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel3 = new JPanel();
    JButton removeButton = new JButton();
    JButton exitButton = new JButton();
    JLabel jLabel1 = new JLabel();
    JPanel jPanel4 = new JPanel();
    JButton okButton = new JButton();
    BorderLayout borderLayout2 = new BorderLayout();

    JButton clearAllButton = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * The owner frame must carry a data store, because its AB1 model and current folder are read
     * during construction. An exception thrown while building the layout is printed and swallowed,
     * so the dialog can come up only partly built.
     */
    public FileDialog(MainFrame frameIn, String title) {
        super(frameIn, title);
        parent = frameIn;
        data = parent.myData;

        // Without this mask, processWindowEvent would not receive the window events that let a
        // window close cancel the dialog.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            jbInit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empties the working copy, then refills it from the old model in order. With no old model or
     * an empty one, the list stays empty. Each element is cast to AB1DataDecoder, so any other
     * type in the store's model throws ClassCastException here.
     */
    public void initData() {
        if (!listModel_cur.isEmpty()) {
            listModel_cur.removeAllElements();
        }
        if (listModel_old == null || listModel_old.isEmpty()) {
            return;
        }
        for (int i = 0; i < listModel_old.size(); i++) {
            AB1DataDecoder abi = (AB1DataDecoder) listModel_old.get(i);
            listModel_cur.addElement(abi);
        }
    }

    private void jbInit() throws Exception {

        // The old model is fetched and the list bound to the working copy before initData fills
        // it, so the list shows the entries as soon as it appears.
        listModel_old = parent.myData.getAb1ListModel();
        jList1.setModel(listModel_cur);
        initData();
        jfChooser1.setCurrentDirectory(data.currFolder);

        panel1.setLayout(borderLayout1);
        jPanel1.setLayout(gridBagLayout1);
        jPanel3.setLayout(flowLayout1);
        removeButton.setMaximumSize(new Dimension(75, 30));
        removeButton.setMinimumSize(new Dimension(75, 30));
        removeButton.setPreferredSize(new Dimension(75, 30));
        removeButton.setMargin(new Insets(2, 6, 2, 6));
        removeButton.setMnemonic('R');
        removeButton.setText("Remove");
        removeButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                removeButton_actionPerformed(e);
            }
        });
        exitButton.setText("Cancel");
        exitButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                exitButton_actionPerformed(e);
            }
        });
        exitButton.setMnemonic('C');
        exitButton.setMargin(new Insets(2, 6, 2, 6));
        exitButton.setPreferredSize(new Dimension(75, 30));
        exitButton.setMinimumSize(new Dimension(75, 30));
        exitButton.setMaximumSize(new Dimension(75, 30));
        jLabel1.setFont(new Font("Dialog", Font.BOLD, 18));
        jLabel1.setBorder(null);
        jLabel1.setDebugGraphicsOptions(0);
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel1.setText("Remove AB1 Files");
        jPanel4.setLayout(borderLayout2);
        jPanel4.setBorder(BorderFactory.createEtchedBorder());
        okButton.setMaximumSize(new Dimension(75, 30));
        okButton.setMinimumSize(new Dimension(75, 30));
        okButton.setPreferredSize(new Dimension(75, 30));
        okButton.setMargin(new Insets(2, 6, 2, 6));
        okButton.setMnemonic('O');
        okButton.setText("Ok");
        okButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        jPanel3.setBorder(null);
        clearAllButton.setMaximumSize(new Dimension(75, 30));
        clearAllButton.setMinimumSize(new Dimension(75, 30));
        clearAllButton.setPreferredSize(new Dimension(75, 30));
        clearAllButton.setMargin(new Insets(2, 6, 2, 6));
        clearAllButton.setMnemonic('C');
        clearAllButton.setText("Clear All");
        clearAllButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                clearAllButton_actionPerformed(e);
            }
        });
        flowLayout1.setHgap(15);
        flowLayout1.setVgap(5);
        getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.CENTER);

        jPanel3.add(exitButton, null);
        jPanel3.add(clearAllButton, null);
        jPanel3.add(removeButton, null);
        jPanel3.add(okButton, null);

        // There are three stacked rows in one column: the title in row 0, the scrolling list in
        // row 1 and the button bar in row 2. Only rows 1 and 2 have weight, so they take any extra
        // space when the dialog is resized.
        jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(23, 18, 0, 22), 332, 7));
        jPanel1.add(jPanel4, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(18, 18, 0, 22), 234, 62));
        jPanel1.add(jPanel3, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(17, 18, 27, 22), 122, 7));
        jPanel4.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jList1, null);

    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // A window close goes through the same exit as Cancel, so the store is left unchanged.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            exit();
        }
        super.processWindowEvent(e);
    }

    void exit() {
        dispose();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    void exitButton_actionPerformed(ActionEvent e) {
        exit();
    }

    /**
     * Removes the selected entries only from the working copy. removeElement drops the first
     * element equal to each selection, so with duplicates one copy goes per selected item. An
     * empty selection does nothing.
     */
    void removeButton_actionPerformed(ActionEvent e) {
        Object[] selected = jList1.getSelectedValues();

        if (selected.length == 0) {
            return;
        }
        for (int i = 0; i < selected.length; i++) {
            listModel_cur.removeElement(selected[i]);
        }
    }

    void okButton_actionPerformed(ActionEvent e) {
        // Equal sizes mean nothing was removed, since the working copy only loses elements, so the
        // dialog closes without marking the store changed.
        if (listModel_cur.size() == listModel_old.size()) {
            exit();
            return;
        }
        // Marks the store as modified, then drops each removed entry through the store, which keeps
        // the reference or, if the reference itself is removed, makes the first remaining entry
        // the reference.
        data.dataChanged = true;
        // The loop walks a snapshot array rather than the model itself, so its index stays valid
        // even if removing an entry through the store changes the old model.
        Object[] entries = listModel_old.toArray();
        for (int i = 0; i < entries.length; i++) {
            if (!listModel_cur.contains(entries[i])) {
                data.remove(entries[i], true);
            }
        }
        exit();
    }

    /**
     * Like Remove, this empties only the working copy. Ok then drops every original entry from the
     * store.
     */
    void clearAllButton_actionPerformed(ActionEvent e) {
        listModel_cur.removeAllElements();
    }

}
