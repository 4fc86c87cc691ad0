/*
 * Shows the current alignment as a styled text pane above a split-pane trace view. The pane has a
 * header line with a cutoff button, a label and a ruler icon, then one line per sequence holding
 * its number, an "In Alignment" check box and a "showMe" button, followed by the coloured bases.
 * Changes in the data store only mark the view stale, and readAlignments rebuilds it once the
 * alignment is done. Check boxes and the cutoff button recompute the alignment and rebuild the
 * view, while a showMe button loads that sequence's trace into the bottom panel. Two listeners
 * shade the line under the mouse or the caret, using the offsets that setTextPane records.
 */
package selveren;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import match2.AlignmentMaker;

public class AlignmentCardPanel extends JPanel 
  implements ActionListener, TracePanelInterface  {

  NonWrappingJTextPane textPane = new NonWrappingJTextPane();
  /**
   * Guards readAlignments so the pane is rebuilt only after a data store change or remakeTextPane
   * has cleared it.
   */
  boolean isPainted = false;
  
  int [] scores = null;
  int [] percent = null;
  /**
   * One flag per sequence: 0 means the line is drawn as blanks and its box is unchecked, and any
   * other value shows the bases; check boxes write 1 or 0 here.
   */
  int [] inAlignmet = null;
  String [] seqName =null;
  StringBuffer [] align = null;
  JButton [] buttons = null;
  JCheckBox [] selectedBox = null;
  JButton currentSelectedButton = null;
  JButton cutoffButton = null;
  JLabel refLabel = null;
  
  Font textFont = new Font("Monospaced", Font.BOLD, 12);
  /**
   * Width of a box plus a button, rounded up to whole monospaced letter widths; it is computed
   * from the first sequence only.
   */
  int boxToButtonSpace = 0;
  /**
   * Styles are looked up by position: 0 is plain text, 1 to 5 are the base colours for G, A, T, C
   * and everything else, 6 is the ruler icon, 7 the cutoff button and 8 the label, so reordering
   * this array changes which style each insert uses.
   */
  String [] initStyles = {"regular", "G", "A", "T", "C", "N", "icon", "sizeButton", "label"};
  
  /**
   * front is the column width in which the sequence number is right-aligned, and gap is the run of
   * spaces placed between fields.
   */
  final int front = 4;
  final int gap = 2;
  /**
   * Document offset where the first sequence line begins; getFirstIndex measures line positions
   * from here.
   */
  int firstSequenceStartSite = 0;
  int eachSequenceSize = 0;
  
  ImageIcon rullerIconImage= null;
  
  
  private static final String EOL = "\n";
  MyScrollPane traceScrollPane = new MyScrollPane();
  TracePanel tracePanel = new TracePanel();

  private MainFrame parent = null;
  private DataStore myData = null;
  BorderLayout borderLayout1 = new BorderLayout();
  JSplitPane jSplitPane1 = new JSplitPane();
  JPanel topPanel = new JPanel();
  JPanel bottomPanel = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JScrollPane alignScrollPane = new JScrollPane();
  BorderLayout borderLayout3 = new BorderLayout();
  
  public AlignmentCardPanel() {
  } 
  
  public AlignmentCardPanel(MainFrame parentIn){
    this.parent = parentIn;
    this.myData = parent.myData;
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }  
  }
  
  /**
   * Registers for data store changes before building the layout: the alignment scroll pane goes in
   * the top of a vertical split that gets 80% of any extra space, and the trace scroll pane goes
   * in the bottom.
   */
  private void jbInit() throws Exception {
    myData.addPropertyChangeListener(
      new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt){
           myDataPropertyChanged(evt);
         }
      }
    );
    this.setLayout(borderLayout1);
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    topPanel.setLayout(borderLayout2);
    bottomPanel.setLayout(borderLayout3);
    this.add(jSplitPane1,BorderLayout.CENTER);
    jSplitPane1.setResizeWeight(0.8);
    jSplitPane1.setOneTouchExpandable(true);
    jSplitPane1.add(topPanel, JSplitPane.TOP);
    topPanel.add(alignScrollPane, BorderLayout.CENTER);
    alignScrollPane.getViewport().add(textPane, null);
    jSplitPane1.add(bottomPanel,JSplitPane.BOTTOM);
    bottomPanel.add(traceScrollPane,BorderLayout.CENTER);
    traceScrollPane.getViewport().add(tracePanel, null);
    traceScrollPane.setDataAndLinstener(myData, true);
  }
  
  /**
   * Rebuilds only when the data is unchanged, the view is stale, the alignment is done and a maker
   * exists; a pending data change also marks the view stale so that a later call rebuilds it.
   */
  void readAlignments(){
    if(myData.dataChanged){
      isPainted = false;
      return;
    }
    if(isPainted) return;
    if( ! myData.alignmentDone) return;
    if(myData.alignmentMaker == null) return;
    
    // A fresh pane is used on each rebuild because styles and text are only ever added; the old
    // pane and its highlight listeners are dropped with it.
    textPane = new NonWrappingJTextPane();
    alignScrollPane.getViewport().add(textPane, null);
    align = myData.alignmentMaker.getAlignments();
    scores = myData.alignmentMaker.getScores();
    percent = myData.alignmentMaker.getScoreInPercent();
    inAlignmet = myData.alignmentMaker.getSelectedList();
    int refIndex = myData.getIndexForReference();
    // The ruler image is sized from the reference row, so the header icon spans the same columns
    // as the sequences.
    RulerImageMaker im = new RulerImageMaker(align[refIndex].toString());
    BufferedImage image = im.getImage();
    rullerIconImage = new ImageIcon(image);
    // Order matters: the styles embed the buttons and boxes made here, and setTextPane looks up
    // those styles by name, so each step needs the one before it.
    createButtons();
    initStylesForTextPane(textPane);
    setTextPane();
    textPane.addMouseMotionListener( new MouseHighlighter(textPane, this));
    textPane.addCaretListener( new CaretHighlighter(textPane, this));
    // Selects the first sequence's trace on every rebuild, so at least one alignment row must
    // exist.
    buttonAction(buttons[0]);
    repaint();
    isPainted = true;
  }
  
  private void createButtons(){
    int refIndex = myData.getIndexForReference();
    FontMetrics fm = textPane.getFontMetrics(textFont);
    int letterWidth = fm.stringWidth("M");
    int buttonHeight = 18;
    float letterHeight = fm.getAscent();
    // Vertical alignment that puts each component's text baseline on the line's baseline, e.g.
    // height 18, ascent 11, descent 3 gives (18-14)/2+11 = 13 and 13/18 ≈ 0.72.
    float distanceToMove = (buttonHeight - (letterHeight
      + fm.getDescent()))/ 2.0f + letterHeight;
    float alignmentValue = distanceToMove / buttonHeight;
    buttons = new JButton[align.length];
    selectedBox = new JCheckBox[align.length];
    JButton button = null;
    JCheckBox box = null;
    int w = 0;
    for(int i=0; i<align.length;i++){
      button = new JButton();
      button.setMargin(new Insets(2,2,2,2));
      button.setFont(new Font("Dialog", Font.BOLD, 11));
      button.setMaximumSize(new Dimension(100, buttonHeight));
      button.setMinimumSize(new Dimension(100, buttonHeight));
      button.setPreferredSize(new Dimension(100, buttonHeight));
      button.setToolTipText("show #"+(i+1)+" "+myData.names[i]);
      button.setActionCommand(""+i);
      button.setText("showMe");
      button.setAlignmentY(alignmentValue);
      buttons[i] = button;
      button.addActionListener(this);
      
      box = new JCheckBox("In Alignment", true);
      box.setHorizontalAlignment(JCheckBox.TRAILING);
      box.setHorizontalTextPosition(JCheckBox.LEADING);
      box.setToolTipText("score:  "+scores[i]+" ( "+percent[i]+"% )");
      box.setActionCommand(""+i);
      box.setMargin(new Insets(2,2,2,2));
      box.setFont(new Font("Dialog", Font.BOLD, 11));
      // For the first box, the combined box and button width is rounded up to whole letters and
      // the box takes the remainder, e.g. box 110 + button 100 = 210 with letters 7 wide gives 31
      // letters = 217 px and a box width of 117; every later box reuses this width.
      if(i==0){
        w = box.getPreferredSize().width + button.getPreferredSize().width;
        boxToButtonSpace = w/letterWidth + 1;
        int len = boxToButtonSpace*letterWidth;
        w = len - button.getPreferredSize().width;
      }
      box.setMaximumSize(new Dimension(w, buttonHeight));
      box.setMinimumSize(new Dimension(w, buttonHeight));
      box.setPreferredSize(new Dimension(w, buttonHeight));
      selectedBox[i] = box;
      if(inAlignmet[i] == 0)  box.setSelected(false);
      else  box.setSelected(true);
      // The reference sequence's box is disabled, so the reference cannot be taken out of the
      // alignment.
      if(refIndex == i) box.setEnabled(false);
      box.setAlignmentY(alignmentValue);
      box.addActionListener(this);
    }
    cutoffButton = new JButton();
    cutoffButton.setText("cutoff: "+ myData.getCutoffInAlignment()+"%");
    cutoffButton.setToolTipText("click to change cutoff value.....");
    cutoffButton.setMargin(new Insets(2,2,2,2));
    cutoffButton.setFont(new Font("Dialog", Font.BOLD, 11));
    // The cutoff button gets the box width so that it sits over the column of check boxes in the
    // header.
    cutoffButton.setMaximumSize(new Dimension(w, buttonHeight));
    cutoffButton.setMinimumSize(new Dimension(w, buttonHeight));
    cutoffButton.setPreferredSize(new Dimension(w, buttonHeight));
    cutoffButton.addActionListener( 
      new ActionListener() {
        public void actionPerformed(ActionEvent e){
          cutoffButton_actionPerformed(e);
        }
      }
    );
    // The label takes the size of the last button created, so it lines up over the showMe column.
    Dimension d = button.getPreferredSize();
    refLabel = new JLabel();
    refLabel.setText("Show Trace");
    refLabel.setToolTipText("current reference: # ");
    refLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    refLabel.setMaximumSize(d);
    refLabel.setMinimumSize(d);
    refLabel.setPreferredSize(d);
  }
  
  private void setTextPane(){
    Document doc = textPane.getDocument();
    try { 
      // The header is laid out like a sequence line, with front+gap spaces matching the number
      // field and its gap; each embedded component or icon takes up one character of the document.
      doc.insertString(doc.getLength(), getEmptyLine(1), textPane.getStyle(initStyles[0]));
      doc.insertString(doc.getLength(), getEmptySpace(front + gap), textPane.getStyle(initStyles[0]));
      doc.insertString(doc.getLength()," ", textPane.getStyle(initStyles[7]));
      doc.insertString(doc.getLength(), getEmptySpace(gap), textPane.getStyle(initStyles[0]));

      doc.insertString(doc.getLength()," ", textPane.getStyle(initStyles[8]));
      doc.insertString(doc.getLength(), getEmptySpace(gap), textPane.getStyle(initStyles[0]));

      doc.insertString(doc.getLength()," ", textPane.getStyle("icon"));
      doc.insertString(doc.getLength(), "\n", textPane.getStyle(initStyles[0]));
      firstSequenceStartSite = doc.getLength();
      for(int i=0;i<buttons.length;i++)
        addOneSequence(doc, i);
      // Every line has the same length, front + gap + 1 + gap + 1 + gap + row length + 1, e.g.
      // 4+2+1+2+1+2+100+1 = 113 for a 100-column alignment, so this division gives the exact
      // length of one line when all rows have the reference length.
      eachSequenceSize = (doc.getLength()-firstSequenceStartSite)/buttons.length;
    } catch (Exception ex){}
  }
  
  void addOneSequence(Document doc, int index){
    StringBuffer s = align[index];
    String sindex = ""+(index+1);
    int indexLen = sindex.length();
    int refIndex = myData.getIndexForReference();
    int seqLen = align[refIndex].length();
    try { 
      // Right-aligns the number inside front columns, e.g. "7" gets 3 leading spaces and "12" gets
      // 2.
      doc.insertString(doc.getLength(), getEmptySpace(front -indexLen), textPane.getStyle(initStyles[0]));
      doc.insertString(doc.getLength(), sindex, textPane.getStyle(initStyles[0]));
      doc.insertString(doc.getLength(), getEmptySpace(gap), textPane.getStyle(initStyles[0]));

      doc.insertString(doc.getLength()," ", textPane.getStyle("box"+index));
      doc.insertString(doc.getLength(), getEmptySpace(gap), textPane.getStyle(initStyles[0]));

      doc.insertString(doc.getLength()," ", textPane.getStyle("button"+index));
      doc.insertString(doc.getLength(), getEmptySpace(gap), textPane.getStyle(initStyles[0]));
      // An excluded row is filled with as many blanks as the reference row is long, so it keeps
      // the same line length as the other rows.
      if(inAlignmet[index]==0){
        doc.insertString(doc.getLength(), 
          getEmptySpace(seqLen), textPane.getStyle(initStyles[0]));
        doc.insertString(doc.getLength(), "\n", textPane.getStyle(initStyles[0]));
        return;
      }
      // Each base is inserted with its own colour style, and any character other than G, A, T or
      // C, such as a gap, takes the "N" style.
      for(int i=0;i<s.length();i++){
        char ch = s.charAt(i);
        if(ch=='G')
          doc.insertString(doc.getLength(), ""+ch, textPane.getStyle(initStyles[1]));
        else if (ch=='A')
          doc.insertString(doc.getLength(), ""+ch, textPane.getStyle(initStyles[2]));
        else if (ch=='T')
          doc.insertString(doc.getLength(), ""+ch, textPane.getStyle(initStyles[3]));
        else if (ch=='C')
          doc.insertString(doc.getLength(), ""+ch, textPane.getStyle(initStyles[4]));
        else 
          doc.insertString(doc.getLength(), ""+ch, textPane.getStyle(initStyles[5]));
      }
      doc.insertString(doc.getLength(), "\n", textPane.getStyle(initStyles[0]));
    } catch (Exception ex){}   
  }
  protected void initStylesForTextPane(JTextPane pane) {
    // Initialize some styles.
    Style def = StyleContext.getDefaultStyleContext().
      getStyle(StyleContext.DEFAULT_STYLE);

    // This changes the default style of the shared default StyleContext, so the Monospaced family
    // applies to every style derived from it, not just this pane's.
    StyleConstants.setFontFamily(def, "Monospaced");
 
    // The base styles inherit size 12 and line spacing 4 from "regular" and override only the
    // colour.
    Style regular = pane.addStyle(initStyles[0], def);
    StyleConstants.setForeground(regular, Color.black);
    StyleConstants.setLineSpacing(regular, 4.0f);
    StyleConstants.setFontSize(regular, 12);
    Style s = pane.addStyle(initStyles[1], regular);
    StyleConstants.setForeground(s, Color.black);
    s = pane.addStyle(initStyles[2], regular);
    StyleConstants.setForeground(s, Color.green);
    s = pane.addStyle(initStyles[3], regular);
    StyleConstants.setForeground(s, Color.red);
    s = pane.addStyle(initStyles[4], regular);
    StyleConstants.setForeground(s, Color.blue);
    s = pane.addStyle(initStyles[5], regular);
    StyleConstants.setForeground(s, Color.darkGray);
    s = pane.addStyle(initStyles[6], regular);
    StyleConstants.setIcon(s, rullerIconImage);
    // The names "button"+i and "box"+i must match the lookups in addOneSequence.
    for(int i=0;i<buttons.length;i++) {
      s = pane.addStyle("button"+i, regular);
      StyleConstants.setComponent(s, buttons[i]);
    }
    for(int i=0;i<selectedBox.length;i++) {
      s = pane.addStyle("box"+i, regular);
      StyleConstants.setComponent(s, selectedBox[i]);
    }
    s = pane.addStyle(initStyles[7], regular);
    StyleConstants.setComponent(s, cutoffButton);
    s = pane.addStyle(initStyles[8], regular);
    StyleConstants.setComponent(s, refLabel);
  }
  
  private String getEmptyLine(int num){
    String mLine ="";
    for(int i=0;i<num;i++) mLine += "\n";
    return mLine;
  }
  /**
   * Returns the spaces needed to pad str to 25 characters, e.g. "abc" gives 22, or an empty string
   * when str is longer than 25.
   */
  private String getEmptySpace(String str){
    int size = 25;
    if(str.length()>size) return "";
    String s = "";
    for(int i=0;i<size-str.length();i++) s += " ";
    return s;
  }
  private String getEmptySpace(int size){
    if(size<=0) return "";
    String s = "";
    for(int i=0; i<size; i++) s += " ";
    return s;
  }
  /**
   * Both the showMe buttons and the check boxes report here, and each one's action command is its
   * sequence index; the cutoff button has its own listener.
   */
  public void actionPerformed (ActionEvent evt){
    Object object = evt.getSource();
    if( object instanceof JButton)
      buttonAction( (JButton)object);
    else if (object instanceof JCheckBox)
      checkBoxAction((JCheckBox)object);
  }
   
  /**
   * Records the new inclusion flag for that sequence, then recomputes the alignment and rebuilds
   * the pane.
   */
  void checkBoxAction(JCheckBox checkBox){
    String cmd  = checkBox.getActionCommand();
    int index = -1;
    try{
      index = Integer.parseInt(cmd.trim());
    } catch(Exception ex ) { return;}
    if(index<0 ) return;
    if( checkBox.isSelected() ) {
      inAlignmet[index] = 1;
    } else {
      inAlignmet[index] =0 ;
    }
    remakeTextPane();
  }
     
  void buttonAction(JButton button){
    String cmd  = button.getActionCommand();
    int index = -1;
    try{
      index = Integer.parseInt(cmd.trim());
    } catch(Exception ex ) { return;}
    if(index<0 ) return;
    // Disabling the pressed button marks it as the trace currently shown, and the one pressed
    // before it is re-enabled.
    if(currentSelectedButton != null) currentSelectedButton.setEnabled(true);
    button.setEnabled(false);
    currentSelectedButton = button;
    // The trace list model is indexed in the same order as the alignment rows; the trace image is
    // as wide as the trace's A-channel data and 300 high.
    AB1DataDecoder ab1 = (AB1DataDecoder)(myData.getAb1ListModel().get(index));
    ImageMaker imageMaker = new ImageMaker(ab1, ab1.yCoorForA.length, 300);
    tracePanel  =new TracePanel(this, imageMaker);
    tracePanel.addMouseListener( tracePanel);
    tracePanel.setToolTipText("not sure");
    traceScrollPane.getViewport().add(tracePanel, null);
    traceScrollPane.setFirstView();
  }

  /**
   * Returns the offset where the line containing offset starts, e.g. start 50, line size 113 and
   * offset 300 give diff 250, 250 % 113 = 24 and a result of 276; offsets in the header return -1.
   * This needs eachSequenceSize to be non-zero, which setTextPane sets.
   */
  public int getFirstIndex(int offset){
    int diff = offset-firstSequenceStartSite;
    if(diff <0) return -1;
    int indexInLine = diff%eachSequenceSize;
    int start = offset - indexInLine;
    return start;

  }
  public int  getLastIndex(int offset){
    firstSequenceStartSite = 0;
    return 0;
  }
  /**
   * The remaining TracePanelInterface methods return fixed values or do nothing in this panel.
   */
  public int getSelectedRadioButtonId(){
    return 0;
  }  
  public MainFrame getParentFrame(){
    return parent;
  }
  public boolean isForSettingPeak(){
    return false;
  }
  public DataStore getDataStore(){
    return myData;
  }
  public DefaultListModel getListModel(){
    return null;
  }
  public void updateMessage(PeakItem peakItem){
  }
  
  /**
   * Event names are compared ignoring case. A cutoff change also resets the maker's selection list
   * once the alignment is done; the four listed events mark the view stale and any other event is
   * ignored.
   */
  public void myDataPropertyChanged(PropertyChangeEvent evt){
    String propertyName = evt.getPropertyName();
    if (propertyName.equalsIgnoreCase(myData.CUTOFFINALIGNMENT_VALUE_CHANGED)) {
      if(myData.isAlignmentDone()){
        AlignmentMaker am = myData.alignmentMaker;
        am.resetSelectionList(myData.getCutoffInAlignment());
        isPainted = false;
      }
      return;
    } else  if (propertyName.equalsIgnoreCase(myData.ALIGNMENTSIZE_VALUE_CHANGED)) {
      isPainted = false;
      return;
    } else  if (propertyName.equalsIgnoreCase(myData.LIST_DATA_CHANGED)) {
      isPainted = false;
      return;
    } else  if (propertyName.equalsIgnoreCase(myData.REFERENCE_INDEX_CHAGED)) {
      isPainted = false;
      return;
    } else {
      return;
    }
  }
  /**
   * The dialog is modal, so resetCutoffSize returns only after it closes, and the pane is rebuilt
   * only if the cutoff actually changed.
   */
  private void cutoffButton_actionPerformed(ActionEvent evt){
    int old_value = myData.getCutoffInAlignment();
    resetCutoffSize();
    int new_value = myData.getCutoffInAlignment();
    if(old_value == new_value) return;
    remakeTextPane();
  }
  void resetCutoffSize(){
    SetCutoffDialog ssd = new SetCutoffDialog(parent,
      "Reset minimium similarity for algnment: ");
    ssd.setModal(true);
    ssd.pack();
    Dimension dlgSize = ssd.getPreferredSize();
    Dimension frmSize = getSize();
    // getLocationOnScreen needs the panel to be showing on screen.
    Point loc = getLocationOnScreen();
    // Centres the dialog over this panel on the screen.
    ssd.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
              (frmSize.height - dlgSize.height)/ 2 + loc.y);
    ssd.show();
  }
  void remakeTextPane(){
    AlignmentMaker am = myData.alignmentMaker;
    // Recomputes the alignment with the current selection and cutoff before forcing a rebuild.
    am.computeAll();
    isPainted = false;
    readAlignments();
  }
  /**
   * Shades the whole line under the mouse, newline included, and keeps exactly one highlight by
   * removing the previous one before adding the new one.
   */
  protected static class MouseHighlighter extends MouseMotionAdapter {
    DefaultHighlighter.DefaultHighlightPainter p = 
      new DefaultHighlighter.DefaultHighlightPainter(new Color(230,230,230));
    Highlighter h ;
    JTextPane textPane;
    Object lastHighlight;
    AlignmentCardPanel parent;
    protected MouseHighlighter(JTextPane textPane, AlignmentCardPanel parent){
      this.textPane = textPane;
      this.parent = parent;
      h = textPane.getHighlighter();
    }
    public void mouseMoved(MouseEvent evt) {
      int offset = textPane.viewToModel(evt.getPoint());
      int start = parent.getFirstIndex(offset);
      if(start <0) return; 
      int end = start+parent.eachSequenceSize;
      if (lastHighlight != null) {
        h.removeHighlight(lastHighlight);
      }
      try {
        lastHighlight = h.addHighlight(start, end, p);
      } catch (BadLocationException e) {
        lastHighlight = null;
      }
    }
  }
  /**
   * Does the same for the line holding the caret in a darker grey; it keeps its own last
   * highlight, so it never removes the mouse highlight.
   */
  protected static class CaretHighlighter implements CaretListener {
    DefaultHighlighter.DefaultHighlightPainter p = 
      new DefaultHighlighter.DefaultHighlightPainter(new Color(180,180,180));
    Highlighter h ;
    JTextPane textPane;
    Object lastHighlight;
    AlignmentCardPanel parent;

    protected CaretHighlighter(JTextPane textPane, AlignmentCardPanel parent){
      this.textPane = textPane;
      this.parent = parent;
      h = textPane.getHighlighter();
    }
    public void caretUpdate(CaretEvent e) {
      int offset = e.getDot();
      int start = parent.getFirstIndex(offset);
      if(start <0) return; 
      int end = start+parent.eachSequenceSize;
      if (lastHighlight != null) {
        h.removeHighlight(lastHighlight);
      }
      try {
        lastHighlight = h.addHighlight(start, end, p);
      } catch (BadLocationException badLocation) {
        lastHighlight = null;
      }
    }
  }

}
