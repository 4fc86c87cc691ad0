/*
 * Lets the user mark peaks on one chromatogram trace to describe a SNP and its reference peaks,
 * then checks them and stores them in the shared DataStore. showTracePanel draws the trace at the
 * data store's reference index in a TracePanel on the left. updateMessage takes a PeakItem and
 * adds it to, or toggles it off, the list on the right, following the selected radio button. The
 * code treats the list's first two entries as the two SNP allele peaks (peakSelectionCase 1);
 * later entries are reference peaks, picked by hand (case 3) or generated (case 2). GetAll runs
 * processPeakList, which writes refList1, refList2 and snpPeaks to the DataStore and then asks the
 * parent frame to build its peak table. A change of alignment size or reference index clears the
 * selection.
 */
package selveren;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SetPeakCardPanel extends JPanel implements TracePanelInterface {
    /**
     * True while the reference entries in the list came from the automatic pick. Any manual add,
     * toggle or removal clears it, so undo knows whether to drop the whole generated set or only
     * the last entry.
     */
    boolean isAutoSelected = false;
	MainFrame parent = null;

	DataStore myData = null;

	AB1DataDecoder ab1 = null;

	/**
	 * Reference peak counts per allele: index 0 for the allele that sorts first by base, index 1
	 * for the other. Filled only when processPeakList succeeds.
	 */
	int[] listSize = new int[2];

	ArrayList snpPeaks = new ArrayList();

	/**
	 * Matrix fetched from the data store after a successful processPeakList, once refList1,
	 * refList2 and snpPeaks have been stored there.
	 */
	PeakItem[][] finalResults = null;

	boolean isForSettingPeak = true;
	/**
	 * Comes from the data store's AB1 list; showTracePanel casts its entries to AB1DataDecoder.
	 */
	DefaultListModel dataListModel = null;

	JList selectedPeakList = new JList();
	/**
	 * Holds PeakItem objects in the order they were added. Indices 0 and 1 are handled as the SNP
	 * peaks by updateMessage and createPopup.
	 */
	DefaultListModel selectedPeakListModel = new DefaultListModel();
    ButtonGroup buttongroup = new ButtonGroup();
    JSplitPane jSplitPane1 = new JSplitPane();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel leftPanel = new JPanel();
    JPanel rightPanel = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();

    JLabel jLabel1 = new JLabel();

    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();


	JPanel jPanel3 = new JPanel();
	JRadioButton snpRadioButton = new JRadioButton();
	JRadioButton refRadioButton = new JRadioButton();

	JButton undoButton = new JButton();
	JButton clearButton = new JButton();
	JPanel jPanel4 = new JPanel();
	JButton getAllButton = new JButton();
	TitledBorder titledBorder1;
    BorderLayout borderLayout3 = new BorderLayout();

	MyScrollPane traceScrollPane = new MyScrollPane();

	JPanel tracePanel = new JPanel();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
	JPopupMenu jPopupMenu1 = new JPopupMenu();
	JMenuItem removeMenuItem = new JMenuItem();

    JRadioButton autoRadioButton = new JRadioButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();

    //Construct the panel
    public SetPeakCardPanel() {
    }

    /**
     * Takes both the data store and its AB1 list model from the frame, so parentIn.myData must
     * already be set. An exception in jbInit is only printed, which leaves the panel partly built.
     */
    public SetPeakCardPanel(MainFrame parentIn) {
        parent = parentIn;
        myData = parent.myData;
        this.dataListModel = parent.myData.getAb1ListModel();
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Component initialization
    private void jbInit() throws Exception {
        // Both allele counts start at zero until processPeakList fills them.
        listSize[0] = 0;
        listSize[1] = 0;
        isForSettingPeak = true;

        selectedPeakList.setModel(selectedPeakListModel);

        selectedPeakList.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                selectedList_mousePressed(e);
            }

            public void mouseReleased(MouseEvent e) {
                selectedList_mouseReleased(e);
            }
        });


        titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
            Color.white, new Color(142, 142, 142)), "Peak Selection");
        this.setLayout(borderLayout1);

        rightPanel.setLayout(borderLayout2);
        leftPanel.setLayout(gridBagLayout3);

        boolean debug = DebugManager.getSystemDebug();
        if (debug) {
            System.out.println("default JLabel font name and size in  class: " +
                        this.getClass().getName());
            System.out.println(jLabel1.getFont().getName() + "\t" +
                        jLabel1.getFont().getSize());
        }
        jLabel1.setFont(new Font("Dialog", Font.BOLD, 20));
        jLabel1.setBorder(null);
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Select Sequence Peaks");
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(borderLayout3);
        jPanel2.setBorder(null);
        jPanel2.setDebugGraphicsOptions(0);
        jPanel2.setLayout(gridBagLayout2);
        jPanel3.setBorder(titledBorder1);
        jPanel3.setDebugGraphicsOptions(0);
        jPanel3.setLayout(gridBagLayout1);
		snpRadioButton.setMaximumSize(new Dimension(90, 23));
		snpRadioButton.setMinimumSize(new Dimension(90, 23));
        snpRadioButton.setOpaque(true);
		snpRadioButton.setPreferredSize(new Dimension(90, 23));
		snpRadioButton.setActionCommand("SNP");
		snpRadioButton.setMnemonic('0');
		snpRadioButton.setSelected(true);
		snpRadioButton.setText("SNP");
        snpRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                snpRadioButton_actionPerformed(e);
            }
        });
		refRadioButton.setMaximumSize(new Dimension(90, 23));
		refRadioButton.setMinimumSize(new Dimension(90, 23));
		refRadioButton.setPreferredSize(new Dimension(90, 23));
		refRadioButton.setText("manual");
        refRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refRadioButton_actionPerformed(e);
            }
        });
        // Undo, Clear and GetAll start disabled; checkStates enables them once the list has at
        // least one entry.
        undoButton.setEnabled(false);

		undoButton.setMaximumSize(new Dimension(50, 30));
		undoButton.setMinimumSize(new Dimension(50, 30));
		undoButton.setPreferredSize(new Dimension(50, 30));
		undoButton.setMargin(new Insets(2, 6, 2, 6));
		undoButton.setMnemonic('U');
        undoButton.setSelectedIcon(null);
		undoButton.setText("Undo");

        undoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                undoButton_actionPerformed(e);
            }
        });
        clearButton.setEnabled(false);

		clearButton.setMaximumSize(new Dimension(50, 30));
		clearButton.setMinimumSize(new Dimension(50, 30));
		clearButton.setPreferredSize(new Dimension(50, 30));
		clearButton.setMargin(new Insets(2, 6, 2, 6));
		clearButton.setMnemonic('C');
		clearButton.setText("Clear");

        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearButton_actionPerformed(e);
            }
        });
        jPanel4.setLayout(flowLayout1);

        getAllButton.setEnabled(false);

		getAllButton.setMaximumSize(new Dimension(80, 30));
		getAllButton.setMinimumSize(new Dimension(80, 30));
		getAllButton.setPreferredSize(new Dimension(80, 30));
		getAllButton.setMargin(new Insets(2, 6, 2, 6));
		getAllButton.setMnemonic('A');
		getAllButton.setText("GetAll");

        getAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getAllButton_actionPerformed(e);
            }
        });
        jPanel4.setMinimumSize(new Dimension(100, 40));
        jPanel4.setPreferredSize(new Dimension(370, 40));
        autoRadioButton.setFont(new Font("Dialog", Font.BOLD, 12));

		autoRadioButton.setMaximumSize(new Dimension(90, 23));
		autoRadioButton.setMinimumSize(new Dimension(90, 23));
		autoRadioButton.setPreferredSize(new Dimension(90, 23));
		autoRadioButton.setText("automatic");

        autoRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                autoRadioButton_actionPerformed(e);
            }
        });

        this.add(jSplitPane1, BorderLayout.CENTER);
        // 0.8 gives the left trace side 80% of any extra width when the split pane resizes.
        jSplitPane1.setResizeWeight(.8);
        jSplitPane1.setOneTouchExpandable(true);
        jSplitPane1.add(leftPanel, JSplitPane.LEFT);
        jSplitPane1.add(rightPanel, JSplitPane.RIGHT);

        rightPanel.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(selectedPeakList, null);
        leftPanel.add(jLabel1,
                      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(16, 11, 0, 6), 152, 13));
        leftPanel.add(jPanel1,
                      new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                             new Insets(16, 11, 0, 6), 354, 164));
        leftPanel.add(jPanel2,
                      new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                             new Insets(9, 11, 17, 6), 2, 5));
        jPanel2.add(jPanel3,
                      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                             new Insets(13, 5, 0, 2), 0, 3));
        jPanel3.add(snpRadioButton,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                           new Insets(2, 64, 0, 0), 0, 0));
        jPanel3.add(autoRadioButton,
                    new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                           new Insets(0, 64, 0, 0), 0, 0));
        jPanel3.add(refRadioButton,
                    new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                           new Insets(0, 64, 7, 0), 0, 0));
        jPanel3.add(undoButton,
                    new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                           new Insets(2, 176, 0, 114), 32, 0));
        jPanel3.add(clearButton,
                    new GridBagConstraints(1, 2, 1, 2, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                           new Insets(9, 176, 7, 114), 32, 0));
        jPanel2.add(jPanel4,
                           new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                  new Insets(0, 5, 5, 2), 168, 0));
        jPanel4.add(getAllButton, null);
        traceScrollPane.setDataAndLinstener(myData, false);
        traceScrollPane.setFirstView();
        jPanel1.add(traceScrollPane, BorderLayout.CENTER);
        traceScrollPane.getViewport().add(tracePanel, null);
        traceScrollPane.setDataAndLinstener(myData, false);
        traceScrollPane.setFirstView();

        // snp, ref and auto end up in the same ButtonGroup (auto is added at the end), so exactly
        // one mode is selected at a time.
        buttongroup.add(snpRadioButton);
        buttongroup.add(refRadioButton);
        jPopupMenu1.add(removeMenuItem);
        removeMenuItem.setText("Remove ");
        removeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeMenuItem_actionPerformed(e);
            }
        });

        // Every data store property change is routed to myDataPropertyChanged, which resets the
        // selection for two specific property names.
        myData.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                myDataPropertyChanged(evt);
            }
        });
        buttongroup.add(autoRadioButton);
    }

    /**
     * Adds or toggles a peak according to the mode: 1 = SNP, 2 = automatic, 3 = manual reference,
     * as in peakSelectionCase. Every path that changes the list ends with checkStates, so buttons
     * and trace marks stay in step with the list.
     */
    public void updateMessage(PeakItem peakItem) {
        PeakItem tmpP;
        //1,2,3 for snp, default, ref, respectively
        if (this.snpRadioButton.isSelected()) {
            PeakItem p = null;
            int count = 0;
            // count reaches 2 as soon as the second case-1 entry is seen. A third SNP click is
            // then refused and the list is left as it is.
            for (int i = 0; i < selectedPeakListModel.size(); i++) {
                p = (PeakItem) selectedPeakListModel.getElementAt(i);
                if (p.peakSelectionCase == 1) {
                    count++;
                }
                if (count == 2) {
                    String message =
                        "You can only select two peaks for SNP!\n";
                    message += "select ref peaks now.\n";
                    showErrorMessage(message);
                    return;
                }
            }
        }
        //in the case of select alligle peaks, and then select another
        if (this.refRadioButton.isSelected()) {
            // Once the user edits by hand in manual mode, generated reference peaks (case 2) are
            // relabelled as manual (case 3). Undo then removes them one by one instead of as an
            // automatic batch.
            for (int i = this.selectedPeakListModel.size() - 1; i >= 0; i--) {
                tmpP = (PeakItem) selectedPeakListModel.getElementAt(i);
                if (tmpP.peakSelectionCase == 2) {
                    tmpP.peakSelectionCase = 3;
                }
            }
        }

        PeakItem p = null;
        for (int i = 0; i < selectedPeakListModel.size(); i++) {
            p = (PeakItem) selectedPeakListModel.get(i);
            // In SNP mode, clicking a base that is already listed removes that entry, whatever its
            // location. Example: with an A peak listed, clicking any A peak takes it off, while
            // clicking a G peak falls through and appends it.
            if (this.snpRadioButton.isSelected() &&
                p.base.equalsIgnoreCase(peakItem.base)) {
                selectedPeakListModel.removeElementAt(i);
                checkStates();
                return;
            }
            // the first two entries are the SNP peaks and are not toggled off here
            if (p.locationInSeq == peakItem.locationInSeq && i <= 1 &&
                this.refRadioButton.isSelected()) {
                return;
            }

            // A click at the location of an already listed reference entry (index 2 or later)
            // removes it in any mode, so clicking twice undoes a pick.
            if (p.locationInSeq == peakItem.locationInSeq && i > 1) {
                selectedPeakListModel.removeElementAt(i);
                this.isAutoSelected = false;
                checkStates();
                return;
            }
        }
        // No match was found, so the peak is new and goes at the end. It is a manual edit, so the
        // automatic flag is cleared.
        selectedPeakListModel.addElement(peakItem);
        this.isAutoSelected = false;
        checkStates();
    }

    /**
     * Maps the selected button to the same codes updateMessage uses for peakSelectionCase. It
     * returns 0 only when no button in the group is selected.
     */
    public int getSelectedRadioButtonId() {
        if (this.snpRadioButton.isSelected()) {
            return 1;
        }
        if (this.autoRadioButton.isSelected()) {
            return 2;
        }
        if (this.refRadioButton.isSelected()) {
            return 3;
        }
        return 0;
    }

    public MainFrame getParentFrame() {
        return parent;
    }

    public boolean isForSettingPeak() {
        return isForSettingPeak;
    }

    public DataStore getDataStore() {
        return myData;
    }

    /**
     * If there is no AB1 list, the list is empty or the reference index is out of range,
     * tracePanel is left as a blank JPanel and no trace is shown. checkStates can still repaint
     * that panel.
     */
    void showTracePanel() {
        if (dataListModel == null) {
            tracePanel = new JPanel();
            return;
        }
        if (dataListModel.isEmpty()) {
            tracePanel = new JPanel();
            return;
        }

        int index = myData.getIndexForReference();
        if (index < 0 || index >= dataListModel.size()) {
            tracePanel = new JPanel();
            return;
        }
        // ab1 is assigned only here, so the automatic pick in autoRadioButton_actionPerformed
        // needs a trace to have been shown first.
        ab1 = (AB1DataDecoder) dataListModel.get(index);
        showOneAbi();

    }

    private void showOneAbi() {
        // The image width is the number of points in the A channel of the trace.
        int totalLength = ab1.yCoorForA.length;
        ImageMaker imageMaker = new ImageMaker(ab1, totalLength, 300);
        // The TracePanel gets this panel as its owner and also registers itself as its own mouse
        // listener.
        tracePanel = new TracePanel(this, imageMaker);
        tracePanel.addMouseListener( (TracePanel) tracePanel);
        tracePanel.setToolTipText("not sure");
        // The new trace replaces the viewport's view. Data listener and first view are set again
        // so the scroll pane works on the new view.
        traceScrollPane.getViewport().add(tracePanel, null);
        traceScrollPane.setDataAndLinstener(myData, false);
        traceScrollPane.setFirstView();

        checkStates();
    }

    void showErrorMessage(String message) {
        JOptionPane.showMessageDialog(null,
                                      message, "Error Message...",
                                      JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Checks the list and, if valid, stores it in the data store. There must be exactly two case-1
     * (SNP) entries with different bases. Every other entry must carry one of those two bases, and
     * that base must match baseInSeq. Each allele needs at least one reference. Every failure
     * shows its own message and returns false without changing the data store.
     */
    boolean processPeakList() {
        ArrayList peakList = new ArrayList();
        PeakItem[] snpPeakList = new PeakItem[2];
        PeakItem item = null;
        int index = 0;
        for (int i = 0; i < this.selectedPeakListModel.size(); i++) {
            item = (PeakItem) selectedPeakListModel.getElementAt(i);
            if (item.peakSelectionCase == 1) {
                snpPeakList[index++] = item;
            }
            else {
                peakList.add(item);
            }
        }

        //check if a total two peaks selected for SNP
        String message = "You must select two peaks for SNP!";
        if (index != 2) {
            showErrorMessage(message);
            return false;
        }

        //check if two peaks for snp have different base
        if (snpPeakList[0].base.equalsIgnoreCase(snpPeakList[1].base)) {
            message = "You must select two different peaks for SNP!";
            showErrorMessage(message);
            return false;
        }

        // Orders the two alleles by base with a case-sensitive compareTo, so refList1 always
        // belongs to the lower base. Example: SNP bases G and A are swapped into [A, G].
        if (snpPeakList[0].base.compareTo(snpPeakList[1].base) > 0) {
            item = snpPeakList[0];
            snpPeakList[0] = snpPeakList[1];
            snpPeakList[1] = item;
        }

        // Sorts by descending location. The loop below walks the list backwards, so references are
        // visited and stored in ascending sequence order.
        Collections.sort(peakList, new Comparator() {
            public int compare(Object a, Object b) {
                PeakItem A = (PeakItem) a;
                PeakItem B = (PeakItem) b;
                return (B.locationInSeq - A.locationInSeq);
            }
        });

        ArrayList tmp1 = new ArrayList();
        ArrayList tmp2 = new ArrayList();
        // Example with alleles [A, G] and refs A@30, G@10, A@20: sorted to 30, 20, 10, then
        // visited 10, 20, 30, which gives tmp2 = [G@10] and tmp1 = [A@20, A@30].
        for (int i = peakList.size() - 1; i >= 0; i--) {
            item = (PeakItem) peakList.get(i);
            if (item.base.equalsIgnoreCase(snpPeakList[0].base) ||
                item.base.equalsIgnoreCase(snpPeakList[1].base)) {
                if (!item.base.equalsIgnoreCase(item.baseInSeq)) {
                    showErrorMessage(
                        "reference peak should have same base in sequence and peak!");
                    return false;
                }
                if (item.base.equalsIgnoreCase(snpPeakList[0].base)) {
                    tmp1.add(item);
                }
                else {
                    tmp2.add(item);
                }

            }
            else {
                message = "reference peak should have same base as SNP";
                showErrorMessage(message);
                return false;
            }
        }
        // listSize, the three data store fields and finalResults are written only here, and only
        // after every check has passed. The matrix is fetched after the lists are set, because
        // getPeakMatrix reads from the data store.
        if (tmp1.size() > 0 && tmp2.size() > 0) {
            listSize[0] = tmp1.size();
            listSize[1] = tmp2.size();
            myData.refList1 = tmp1;
            myData.refList2 = tmp2;
            myData.snpPeaks = snpPeakList;
            finalResults = myData.getPeakMatrix();
            return true;
        }

        showErrorMessage(
            "should select at leat one peak for each allele of SNP.");
        return false;
    }

    /**
     * After an automatic pick, every generated (case 2) entry is removed at once and SNP mode is
     * reselected. Otherwise only the most recently added entry is removed.
     */
    void undoButton_actionPerformed(ActionEvent e) {
        if (this.selectedPeakListModel.isEmpty()) {
            return;
        }
        PeakItem tmpP;
        if (this.isAutoSelected) {
            for (int i = this.selectedPeakListModel.size() - 1; i >= 0; i--) {
                tmpP = (PeakItem) selectedPeakListModel.getElementAt(i);
                if (tmpP.peakSelectionCase == 2) {
                    selectedPeakListModel.remove(i);
                }
            }
            checkStates();
            // setSelected changes the button state without firing its action listener, so the two
            // SNP peaks are not cleared here.
            this.snpRadioButton.setSelected(true);
            return;
        }
        else {
            selectedPeakListModel.remove(selectedPeakListModel.size() - 1);
            checkStates();
        }
    }

    void clearButton_actionPerformed(ActionEvent e) {
        if (!this.selectedPeakListModel.isEmpty()) {
            selectedPeakListModel.removeAllElements();
            this.snpRadioButton.setSelected(true);
            this.isAutoSelected = false;
            checkStates();
        }
    }

    /**
     * processPeakList has already shown the specific problem; this second message adds a general
     * prompt to retry.
     */
    void getAllButton_actionPerformed(ActionEvent e) {
        boolean isDone = processPeakList();
        if (!isDone) {
            showErrorMessage(
                "Check all peaks you selected, and try again!");
            return;
        }

        // The frame builds the peak table from the matrix that processPeakList stored.
        ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "setTable");
        parent.peakTableMenuItem_actionPerformed(ae);
        this.repaint();
    }

    /**
     * Both press and release are checked because the popup trigger comes on a different mouse
     * event depending on the platform.
     */
    void selectedList_mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            createPopup(e.getPoint());
        }
    }

    void selectedList_mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            createPopup(e.getPoint());
        }
    }

    /**
     * The menu is always shown; only whether Remove can be clicked changes.
     */
    void showPopup(Point point, boolean showRemoveItem) {
        removeMenuItem.setEnabled(showRemoveItem);
        jPopupMenu1.show(selectedPeakList, point.x, point.y);
    }

    /**
     * Remove is enabled only when the right-click lands on a reference entry (index 2 or above)
     * that is already selected and automatic mode is off. The empty check comes first because
     * locationToIndex returns -1 for an empty list.
     */
    protected void createPopup(Point point) {
        boolean removeItem = false;
        int index = 0;
        //if inside an item, can remove it from the list
        if (selectedPeakListModel.isEmpty()) {
            showPopup(point, false);
            return;
        }
        index = selectedPeakList.locationToIndex(point);
        if (index >= 2 && index < selectedPeakListModel.size()) {
            int selectedIndex = selectedPeakList.getSelectedIndex();
            if (selectedIndex == index &&
                !this.autoRadioButton.isSelected()) {
                removeItem = true;
                showPopup(point, removeItem);
            }
            else {
                showPopup(point, false);
            }
            return;
        }
        showPopup(point, false);
    }

    /**
     * Checks again that the selected index is valid and that automatic mode is off, because the
     * selection or mode may have changed after the popup opened.
     */
    void removeMenuItem_actionPerformed(ActionEvent e) {
        int index = selectedPeakList.getSelectedIndex();
        if (index < 0 || index >= selectedPeakListModel.size()) {
            return;
        }

        if (this.autoRadioButton.isSelected()) {
            return;
        }

        selectedPeakListModel.removeElementAt(index);
        if (selectedPeakListModel.isEmpty()) {
            checkStates();
            return;
        }

        // After removing the last row, the selection moves to the new last row instead of pointing
        // past the end.
        if (index >= selectedPeakListModel.size()) {
            index = selectedPeakListModel.size() - 1;
        }
        PeakItem tmpP;
        // A hand removal turns any remaining generated entries into manual ones (case 2 to case
        // 3), the same as in updateMessage.
        for (int i = selectedPeakListModel.size() - 1; i >= 0; i--) {
            tmpP = (PeakItem) selectedPeakListModel.getElementAt(i);
            if (tmpP.peakSelectionCase == 2) {
                tmpP.peakSelectionCase = 3;
            }
        }
        this.isAutoSelected = false;
        checkStates();
        selectedPeakList.setSelectedIndex(index);
    }

    /**
     * Undo, Clear and GetAll are all enabled exactly when the list is non-empty. The trace panel
     * is repainted too, so its peak marks follow the list.
     */
    void checkStates() {
        boolean turnOn = !selectedPeakListModel.isEmpty();
        undoButton.setEnabled(turnOn);
        clearButton.setEnabled(turnOn);
        getAllButton.setEnabled(turnOn);
        this.repaint();
        tracePanel.repaint();
    }

    /**
     * Unlike clearButton, this leaves isAutoSelected unchanged.
     */
    void resetAll() {
        if (!selectedPeakListModel.isEmpty()) {
            selectedPeakListModel.removeAllElements();
            checkStates();
        }
        snpRadioButton.setSelected(true);
    }

    /**
     * Property names are compared without regard to case. Both alignment size and reference index
     * changes clear the list and return to SNP mode, because the selected peaks no longer fit the
     * new data.
     */
    public void myDataPropertyChanged(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equalsIgnoreCase(myData.
            ALIGNMENTSIZE_VALUE_CHANGED)) {
            resetAll();
            return;
        }
        if (evt.getPropertyName().equalsIgnoreCase(myData.
            REFERENCE_INDEX_CHAGED)) {
            resetAll();
            return;
        }
    }

    /**
     * Checks the SNP pair without touching the list. There must be exactly two case-1 entries,
     * their sequence locations may differ by at most 1, and their bases must differ. Example:
     * peaks at 120 and 121 pass, 120 and 122 fail.
     */
    public boolean checkSnpSelected() {
        ArrayList peakList = new ArrayList();
        PeakItem[] snpPeakList = new PeakItem[2];
        PeakItem item = null;
        int index = 0;
        for (int i = 0; i < this.selectedPeakListModel.size(); i++) {
            item = (PeakItem) this.selectedPeakListModel.getElementAt(i);
            if (item.peakSelectionCase == 1) {
                snpPeakList[index++] = item;
            }
            else {
                peakList.add(item);
            }
        }

        //check if a total two peaks selected for SNP
        String message = "You must select two peaks for SNP!";
        if (index != 2) {
            showErrorMessage(message);
            return false;
        }

        //check if two peaks for snp have same location in sequence
        if (Math.abs(snpPeakList[0].locationInSeq -
                     snpPeakList[1].locationInSeq) > 1) {
            message =
                "You must select two alleles of SNP at the same location of the sequence.";
            showErrorMessage(message);
            return false;
        }

        //check if two peaks for snp have different base
        if (snpPeakList[0].base.equalsIgnoreCase(snpPeakList[1].base)) {
            System.out.println("base 1" + snpPeakList[0].base + " " +
                               snpPeakList[1].base);
            message = "You must select two different peaks for SNP!";
            showErrorMessage(message);
            return false;
        }

        return true;
    }

    /**
     * Returning to SNP mode throws away the whole selection, SNP peaks included, so a new pair is
     * chosen from scratch.
     */
    public void snpRadioButton_actionPerformed(ActionEvent e) {
        if (!selectedPeakListModel.isEmpty()) {
            selectedPeakListModel.removeAllElements();
            checkStates();
        }
        this.isAutoSelected = false;
    }

    /**
     * Manual reference picking is allowed only once a valid SNP pair exists; otherwise the mode
     * falls back to SNP.
     */
    public void refRadioButton_actionPerformed(ActionEvent e) {
        boolean haveTwoAlleles = checkSnpSelected();
        if (!haveTwoAlleles) {
            snpRadioButton.setSelected(true);
            return;
        }
    }

    /**
     * Checks the SNP pair, removes every non-SNP entry, asks the trace decoder for reference peaks
     * around the two SNP peaks and adds each through updateMessage. The flag is set after the loop
     * because each updateMessage call clears it.
     */
    public void autoRadioButton_actionPerformed(ActionEvent e) {
        boolean haveTwoAlleles = this.checkSnpSelected();
        if (!haveTwoAlleles) {
            this.snpRadioButton.setSelected(true);
            return;
        }
        if (!this.autoRadioButton.isSelected()) {
            return;
        }

        PeakItem tmpP;

        PeakItem[] items = new PeakItem[2];
        int curr = 0;
        // The list is walked backwards so removals do not shift indices still to be visited. The
        // two SNP entries therefore land in items in reverse list order.
        for (int i = this.selectedPeakListModel.size() - 1; i >= 0; i--) {
            tmpP = (PeakItem) this.selectedPeakListModel.getElementAt(i);
            if (tmpP.peakSelectionCase != 1) {
                this.selectedPeakListModel.remove(i);
            }
            else {
                items[curr++] = tmpP;
            }
        }

        PeakItem[] refItems = ab1.getReferencePeakItems(items, 6,
            myData.getSequenceSize(), 50, 50);
        for (int i = 0; i < refItems.length; i++) {
            // In automatic mode updateMessage skips the SNP and manual branches. Each generated
            // peak is appended unless it matches the location of an existing reference entry, in
            // which case that entry is toggled off.
            updateMessage(refItems[i]);
        }
        this.isAutoSelected = true;
    }

	public DefaultListModel getListModel() {
		return selectedPeakListModel;
	}
}
