/*
 * A Swing panel that lists the loaded trace records from the shared DataStore on the left and
 * draws the selected one on the right, in one of three cards: the trace alone, the trace above a
 * value table, or the trace above a text area that collects peak values. Picking a row builds a
 * fresh TracePanel for the current card and puts it into that card's scroll pane. Row selection
 * stays in step with the ValueTablePanel through property change events that go both ways. A popup
 * menu on the list offers show, remove and set-reference actions, enabled by card and selection
 * count.
 */
package selveren;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as the TracePanelInterface host for the TracePanels it creates, and as the listener for
 * selection events coming from the value table.
 */
public class TraceCardPanel  extends JPanel implements TracePanelInterface, PropertyChangeListener {
    /**DataStore should be the only one*/
    DataStore myData = null;

    /**
     * Taken from the DataStore in jbInit and shared with it, so adding or removing records there
     * shows up directly in the list; it stays null until jbInit runs.
     */
    DefaultListModel myDataModel = null;
    /**share with main frame*/
    MainFrame myMF = null;

    /**
     * The last row index announced through TRACE_SELECTION_CHANGED, with -1 meaning none; it lets
     * repeated selections of the same row, and echoes from the value table, be ignored.
     */
    private int traceSelectionIndex = -1;

    /**only when listSelection is changed, fire this property change event.*/
    public static final String TRACE_SELECTION_CHANGED = "TRACE_SELECTION_CHANGED";

    /**identify current panel*/
    int currentCardIndex = 0;

    /**3 panel*/
    MyScrollPane[] jspList = new MyScrollPane[3];
    /**
     * Slot i belongs to card i, matching jspList; showOneAbi replaces the slot of the current card
     * each time it draws a record.
     */
    TracePanel[] tpList = new TracePanel[3];

    /**TracePanel, main part for trace*/
    TracePanel traceJP = new TracePanel();

    /**3 card*/
    final int CARDNUMBER = 3;

    JSplitPane outterSplitPane = new JSplitPane();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel leftPanel = new JPanel();
    JPanel rightPanel = new JPanel();
    /**
     * Its three card names are set in jbInit and must match the strings that changeCard shows.
     */
    CardLayout cardLayout1 = new CardLayout();
    JPanel tracePanel = new JPanel();
    JPanel tablePanel = new JPanel();
    JPanel manualPanel = new JPanel();
    JSplitPane tableSplitPane = new JSplitPane();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    JSplitPane manualSplitPane = new JSplitPane();
    JPanel tableTracePanel = new JPanel();
    ValueTablePanel tableTablePanel = null;
    JPanel manualTracePanel = new JPanel();
    JPanel manualTablePanel = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JScrollPane leftScrollPane = new JScrollPane();

    /**DisplayList*/
    JList dataList = new MyJList();
    BorderLayout borderLayout5 = new BorderLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    BorderLayout borderLayout7 = new BorderLayout();
    TracePanel tableTraceJP = new TracePanel();
    BorderLayout borderLayout8 = new BorderLayout();
    TracePanel manualTraceJP = new TracePanel();
    BorderLayout borderLayout9 = new BorderLayout();
    JTextArea peakValueTextArea = new JTextArea();
    MyScrollPane jScrollPane1 = new MyScrollPane();
    MyScrollPane tableScrollPane = new MyScrollPane();
    MyScrollPane manualScrollPane = new MyScrollPane();
    /**
     * One shared popup; createAndShowPopup enables or disables its items before each showing.
     */
    JPopupMenu jPopupMenu1 = new JPopupMenu();
    JMenuItem removeMenuItem = new JMenuItem();
    JMenuItem addMenuItem = new JMenuItem();
    JMenuItem showMenuItem = new JMenuItem();
    JMenuItem setRefMenuItem = new JMenuItem();

    /**
     * ds must be non-null, because jbInit reads its list model at once; an exception thrown during
     * jbInit is only printed, so the panel still exists but may be partly built.
     */
    public TraceCardPanel( MainFrame mf, DataStore ds) {
        myMF = mf;
        myData = ds;

        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the whole component tree and wires the listeners; jspList and tpList are filled
     * before showOneAbi is called, because showOneAbi indexes both by currentCardIndex.
     */
    private void jbInit() throws Exception {

        //creat ListModel
        myDataModel = myData.getAb1ListModel();
        dataList.setModel(myDataModel);
        dataList.setCellRenderer(new AB1ListRenderer());
        dataList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                dataList_valueChanged(e);
            }
        });

        this.setLayout(borderLayout1);
        outterSplitPane.setOneTouchExpandable(true);
        leftPanel.setLayout(borderLayout4);
        tracePanel.setLayout(borderLayout5);

        // The value table gets the main frame and is registered both ways: its events reach
        // propertyChange here, and TRACE_SELECTION_CHANGED fired by this panel reaches the table.
        tableTablePanel = new ValueTablePanel(myMF);
        tableTablePanel.addPropertyChangeListener(this);
        this.addPropertyChangeListener(tableTablePanel);

        tableTracePanel.setLayout(borderLayout7);
        manualTracePanel.setLocale(Locale.getDefault());
        manualTracePanel.setLayout(borderLayout8);
        manualTablePanel.setLayout(borderLayout9);
        peakValueTextArea.setText("");
        this.add(outterSplitPane, BorderLayout.CENTER);
        outterSplitPane.add(leftPanel, JSplitPane.LEFT);
        leftPanel.add(leftScrollPane,  BorderLayout.CENTER);
        leftScrollPane.getViewport().add(dataList, null);

        outterSplitPane.add(rightPanel, JSplitPane.RIGHT);
        // Gives 30% of any extra width to the left list and 70% to the card area.
        outterSplitPane.setResizeWeight(0.3);

        rightPanel.setLayout(cardLayout1);
        rightPanel.add(tracePanel, "tracePanel");
        tracePanel.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(traceJP, null);
        rightPanel.add(tablePanel, "tablePanel");
        rightPanel.add(manualPanel, "manualPanel");
        tableSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        tableSplitPane.setOneTouchExpandable(true);
        tableSplitPane.setResizeWeight(0.5);
        tablePanel.setLayout(borderLayout2);
        tablePanel.add(tableSplitPane, BorderLayout.CENTER);
        tableSplitPane.add(tableTracePanel, JSplitPane.TOP);

        tableTracePanel.add(tableScrollPane, BorderLayout.CENTER);
        tableScrollPane.getViewport().add(tableTraceJP, null);
        tableSplitPane.add(tableTablePanel, JSplitPane.BOTTOM);

        manualSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        manualSplitPane.setOneTouchExpandable(true);
        manualSplitPane.setResizeWeight(0.6);
        manualPanel.setAlignmentY(0.5f);
        manualPanel.setLayout(borderLayout3);
        manualPanel.add(manualSplitPane, BorderLayout.CENTER);
        manualSplitPane.add(manualTracePanel, JSplitPane.TOP);
        manualSplitPane.add(manualTablePanel, JSplitPane.BOTTOM);
        manualTracePanel.add(manualScrollPane, BorderLayout.CENTER);
        manualScrollPane.getViewport().add(manualTraceJP, null);
        manualTablePanel.add(peakValueTextArea, BorderLayout.CENTER);
        dataList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                dataList_mouseClicked(e);
            }
        });
        dataList.setToolTipText("....");
        // Popup triggers are checked on both press and release because platforms differ in which
        // of the two events counts as the trigger.
        dataList.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                dataList_mousePressed(e);
            }
            public void mouseReleased(MouseEvent e) {
                dataList_mouseReleased(e);
            }
        });

        // Each of the three scroll panes is given the same DataStore, so all cards work on the
        // same records.
        jScrollPane1.setDataAndLinstener(myData, true);
        jspList[0] = jScrollPane1;
        tableScrollPane.setDataAndLinstener(myData, true);
        jspList[1] = tableScrollPane;
        manualScrollPane.setDataAndLinstener(myData, true);
        jspList[2] = manualScrollPane;

        tpList[0] = traceJP;
        tpList[1] = tableTraceJP;
        tpList[2] = manualTraceJP;
        // When no row is selected this changes nothing, and the cards stay empty until a selection
        // is made.
        showOneAbi();

        removeMenuItem.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeMenuItem_actionPerformed(e);
            }
        });

        addMenuItem.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addMenuItem_actionPerformed(e);
            }
        });
        showMenuItem.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showMenuItem_actionPerformed(e);
            }
        });
        setRefMenuItem.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setRefMenuItem_actionPerformed(e);
            }
        });

        addMenuItem.setText("add sequence");
        removeMenuItem.setText("remove sequence");
        showMenuItem.setText("show sequence");
        setRefMenuItem.setText("set as reference");
        jPopupMenu1.add(showMenuItem);
        jPopupMenu1.add(removeMenuItem);
        jPopupMenu1.add(setRefMenuItem);
    }

    /**
     * Indexes outside 0..2 are ignored; for example changeCard(3) leaves the shown card and
     * currentCardIndex as they were. Showing card 1 rebuilds the value table each time, and every
     * switch redraws the selected record into the card now shown, since the other cards keep
     * whatever trace they last had.
     */
    void changeCard( int newCardIndex) {
        if (newCardIndex < 0 || newCardIndex >= CARDNUMBER) return;
        currentCardIndex = newCardIndex;
        switch (newCardIndex) {
            case 0:
                cardLayout1.show(rightPanel, "tracePanel");
                break;
            case 1:
                cardLayout1.show(rightPanel, "tablePanel");
                tableTablePanel.createTable();
                break;
            case 2:
                cardLayout1.show(rightPanel, "manualPanel");
                break;
        }

        showOneAbi();
    }

    void dataList_mouseClicked(MouseEvent e) {
    }

    /**
     * Selects row 0 only when the list has records and nothing is selected yet; setSelectedIndex
     * also passes through dataList_valueChanged, which handles the selection event.
     */
    void showFirstAb1(){
        if ( myDataModel.isEmpty() ) return;

        int index = dataList.getSelectedIndex();
        if (index < 0) {
            dataList.setSelectedIndex(0);
            showOneAbi();
        }
    }
    /** only one */
    private void showOneAbi() {


        // Does nothing unless exactly a valid row is selected. Only the current card gets the new
        // trace; the ImageMaker is sized from the length of the record's yCoorForA array and 300.
        int index = dataList.getSelectedIndex();
        if (  (index >= 0) && (index < myDataModel.size()) ) {

            if ( myDataModel.isEmpty() ) return;
            AB1DataDecoder ab1 = (AB1DataDecoder) myDataModel.get(index);
            ImageMaker imageMaker = new ImageMaker(ab1, ab1.yCoorForA.length, 300);
            tpList[currentCardIndex] = new TracePanel( this, imageMaker);
            // The new panel listens to its own mouse events, so clicks on the trace are handled by
            // the TracePanel itself.
            tpList[currentCardIndex].addMouseListener(tpList[currentCardIndex]);
            tpList[currentCardIndex].setToolTipText("not sure");
            // Adding to the viewport replaces its previous view, so the old TracePanel of this
            // card is dropped.
            jspList[currentCardIndex].getViewport().add(tpList[currentCardIndex], null);
            jspList[currentCardIndex].setFirstView();
        }
    }

    public int getSelectedRadioButtonId() {
        return 0;
    }
    /**
     * True only on the third card, the one whose text area receives peak values through
     * updateMessage.
     */
    public boolean isForSettingPeak() {
        return (currentCardIndex==2);
    }
    public MainFrame getParentFrame() {
        return myMF;
    }
    public DataStore getDataStore() {
        return myData;
    }

    /**
     * Appends one tab-separated line per call, for example "s1\t120\t40\tA\t850" for name s1,
     * location 120, base index 40, base A and y value 850; with no valid selection nothing is
     * added.
     */
    public void updateMessage(PeakItem peakItem) {
        int index = dataList.getSelectedIndex();
        if (  (index >= 0) && (index < myDataModel.size()) ) {
            AB1DataDecoder ab1 = (AB1DataDecoder) myDataModel.get(index);
            String T = "\t";
            String s = peakValueTextArea.getText();
            s += ab1.getName() + T + peakItem.locationInSeq +
                    T + peakItem.baseInSeq + T
                    + peakItem.base + T + peakItem.yValue + "\n";
            peakValueTextArea.setText(s);
            this.repaint();
        }
    }

    /**
     * Reacts only to the final event of a selection change, and only when exactly one row is
     * selected and it differs from the last announced row. For example, moving from row 1 to row 2
     * redraws the trace and fires old "1", new "2"; the indexes travel as strings, which
     * propertyChange parses back.
     */
    void dataList_valueChanged(ListSelectionEvent e) {
        if( e.getValueIsAdjusting() ) return;
        // The cast assumes the event comes from dataList, which is a MyJList.
        MyJList list = (MyJList) e.getSource();
        int[] index = list.getSelectedIndices();
        // An emptied selection (the selected row was removed) lets the next click on any row count.
        if (index.length == 0) traceSelectionIndex = -1;
        if (index.length != 1) return;
        if (traceSelectionIndex == index[0])
            return;

        showOneAbi();

        int oldValue = traceSelectionIndex;
        traceSelectionIndex = index[0];
        firePropertyChange( TRACE_SELECTION_CHANGED,  ""+oldValue, ""+traceSelectionIndex );
    }

    /**
     * With several rows selected only removal can be offered, and only on the first card. With one
     * row selected the menu opens only when the click lands on that row, and all three items are
     * enabled only on the first card.
     */
    protected void createAndShowPopup( Point point) {
        if (myDataModel.isEmpty()) return;

        int[] indices = dataList.getSelectedIndices();
        if( indices.length > 1) {//more than one seleted
            removeMenuItem.setEnabled(currentCardIndex == 0);
            setRefMenuItem.setEnabled(false);
            showMenuItem.setEnabled(false);
            jPopupMenu1.show(dataList, point.x, point.y );
            return;
        }

        int pointToIndex = dataList.locationToIndex(point);
        if( (pointToIndex >= 0) &&
            (pointToIndex < myDataModel.size())) {
            // only show the popup when clicking on the selected item
            if( indices.length == 0 || pointToIndex != indices[0] ) return;
            removeMenuItem.setEnabled(currentCardIndex == 0);
            setRefMenuItem.setEnabled(currentCardIndex == 0);
            showMenuItem.setEnabled(currentCardIndex == 0);
            jPopupMenu1.show(dataList, point.x, point.y );
       }
    }

    void dataList_mousePressed(MouseEvent e) {
        if( e.isPopupTrigger() ) {
            createAndShowPopup( e.getPoint() );
        }
    }
    void dataList_mouseReleased(MouseEvent e) {
        if( e.isPopupTrigger() ) {
            createAndShowPopup( e.getPoint() );
        }
    }

    /**popupmenu*/
    /**remove*/
    void removeMenuItem_actionPerformed(ActionEvent e) {
        // The deletion loop walks over the array from getSelectedValues, so records leaving the
        // model during the loop do not shift what is visited. Each selected reference record is
        // skipped with its own error dialog, while the others are removed.
        boolean doIt = sureAnswerFromUser("Delete your selected sequence..", "Are you sure to delete selected sequence?");
        if( !doIt ) return;

        Object[] selected = dataList.getSelectedValues();
        for( int i=0; i<selected.length; i++) {
            AB1DataDecoder ab = (AB1DataDecoder) selected[i];
            if( !ab.isReference ) {
                myData.remove( ab, false);
            }
            else {
                JOptionPane.showMessageDialog(this, "Cannot remove your referece sequence!\nReset reference first.",
                    "Error message.......", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    /**show*/
    void showMenuItem_actionPerformed(ActionEvent e) {
        // The non-modal dialog is centered over the main frame: a 400x300 dialog over an 800x600
        // frame at (100,50) lands at ((800-400)/2+100, (600-300)/2+50) = (300,200).
        int index = dataList.getSelectedIndex();
        if( (index >= 0) &&
            (index < myDataModel.size()) ) {
            AB1DataDecoder ab = (AB1DataDecoder) myDataModel.getElementAt( index );
            ShowSeqDialog ssd = new ShowSeqDialog( myMF,
                                                   ab.getName(),
                                                   ab );

            ssd.setModal(false);
            ssd.pack();
            Dimension dlgSize = ssd.getPreferredSize();
            Dimension frmSize = myMF.getSize();
            Point loc = myMF.getLocation();
            ssd.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            ssd.show();
        }
    }
    /**add*/
    void addMenuItem_actionPerformed(ActionEvent e) {

    }
    /**ref*/
    void setRefMenuItem_actionPerformed( ActionEvent e ){
        // If the selected row is already the reference, it returns before asking the user.
        int index = dataList.getSelectedIndex();
        int old = myData.getIndexForReference();
        if( old == index) return;

        String message = "Set current one as reference sequence ?";
        boolean doIt = sureAnswerFromUser("Set reference......", message);
        if( doIt ) {
            myData.setIndexForReference(index);
        }
        // Repaints whatever the answer, so the list drawing matches the reference index held by
        // the DataStore.
        this.repaint();
    }
    /**
     * Only an explicit Yes returns true; No, and closing the dialog, which gives CLOSED_OPTION,
     * both fall to the default and return false.
     */
    boolean sureAnswerFromUser(String title, String message) {
        int result = JOptionPane.showConfirmDialog(null,
                                            message,
                                            title,
                                            JOptionPane.YES_NO_OPTION);
        switch (result) {
            case JOptionPane.YES_OPTION:
                return true;
            case JOptionPane.NO_OPTION:
            default:
                return false;
        }
    }


    /** follows the selection made in the value table */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only table selection events are handled, with the property name compared
        // case-insensitively.
        if( !evt.getPropertyName().equalsIgnoreCase(ValueTablePanel.TABLE_SELECTION_CHANGED) ) return;

        if( myDataModel == null ) return;
        if( myDataModel.size() <= 0) return;

        // A null, blank or non-numeric value makes the parse throw, and the event is then dropped.
        String newIndex = (String) evt.getNewValue();
        int index = -1;
        try{
            index = Integer.parseInt( newIndex.trim() );
        }
        catch(Exception ex){
            return;
        }
        // traceSelectionIndex is updated before setSelectedIndex, so the resulting
        // dataList_valueChanged sees the same index and neither redraws nor fires back to the
        // table. That breaks the loop between the two panels, which is why showOneAbi is called
        // here directly.
        if( (index >= 0) && (index != traceSelectionIndex) ) {
            traceSelectionIndex = index;
            dataList.setSelectedIndex( index);
            showOneAbi();
        }
    }

    public DefaultListModel getListModel() {
        return null;
    }
}
