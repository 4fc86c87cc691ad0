/*
 * Drives each job of the program through a MainFrame subclass whose size dialog is confirmed in
 * place, with a file chooser that returns the test's files at once. pickPeaks chains Add Sequence,
 * alignment, peak picking on the reference, automatic references and GetAll on four synthetic
 * files whose A/T ratios at the SNP are known. The tests then check decoding, tooltips, removal
 * and the reference index, alignment and cutoff, the View menu, the result matrix, the peak table,
 * the saved text and the normalization dialog against numbers derived from Ab1Files.
 */
package selveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.Element;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;

/**
 * One test per job of the program, run through MainFrame and its cards. Only the modal parts (the
 * file chooser and the alignment size dialog) are answered by the test.
 */
public class JobsTest {
  /**
   * Files written here are deleted after each test.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  /**
   * Each test body runs on the Swing event thread, through the rule that Ab1Files builds.
   */
  @Rule
  public TestRule onEventThread = Ab1Files.onEventThread();

  /** The SNP sits at 1-based position 80, where every file calls a T. */
  static final String SEQ = Ab1Files.randomSequence(79, 7) + "T" + Ab1Files.randomSequence(80, 8);
  /**
   * The height of the called T at 0-based index 79: 1223.
   */
  static final int SNP_HEIGHT = Ab1Files.height(79);

  MainFrame frame;
  /**
   * Left empty, the dialog keeps its own value; the alignment test sets "200".
   */
  String alignmentSize = "";

  @After
  public void closeWindows() {
    // Frames and dialogs from one test would otherwise stay open, and the normalization test looks
    // up its dialog among all open windows.
    for (Window window : Window.getWindows()) {
      window.dispose();
    }
  }

  /** File > Add Sequence with the given files chosen. */
  MainFrame frameWith(final File... files) {
    // The override fills in and confirms the size dialog without showing it, so an alignment runs
    // without waiting for a modal answer.
    frame = new MainFrame() {
      void setSize() {
        SetSizeDialog dialog = new SetSizeDialog(this, "size");
        if (alignmentSize.length() > 0) {
          dialog.sizeTF.setText(alignmentSize);
        }
        dialog.okButton_actionPerformed(null);
      }
    };
    // Set before the Add action runs, so showOpenDialog approves at once and the given files are
    // read.
    frame.jfChooser1 = new JFileChooser() {
      public int showOpenDialog(Component parent) {
        return APPROVE_OPTION;
      }

      public File[] getSelectedFiles() {
        return files;
      }
    };
    frame.jMenuItemAdd_actionPerformed(null);
    return frame;
  }

  File file(String name, String seq, String... extra) throws Exception {
    return Ab1Files.write(folder.getRoot(), name, seq, extra);
  }

  AB1DataDecoder entry(int index) {
    // Entries keep the order in which the files were added; entry 0 is the first file.
    return (AB1DataDecoder) frame.myData.getAb1ListModel().get(index);
  }

  /** Double-clicks a trace panel at sample x of base i, at the given trace value. */
  void doubleClick(TracePanel panel, AB1DataDecoder ab1, int i, double value) {
    // Trace sample x maps to pixel 40 + ceil(x × width ratio), and a value maps to height − 40 −
    // value × height ratio, the same mapping that the trace image uses at a height of 300.
    ImageMaker image = new ImageMaker(ab1, ab1.yCoorForA.length, 300);
    int x = 40 + (int) Math.ceil(Ab1Files.x(i) * image.getWidthRatio());
    int y = image.getHeight() - 40 - (int) (value * image.getheightRatio());
    // A click count of 2 makes this a double-click, delivered straight to the panel's handler.
    panel.mouseClicked(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 2, false));
  }

  /** Four files with A/T ratios 0.5, 0.8 (RNA) and 1.0, 0.9 (DNA), aligned, both SNP peaks
   * picked on the reference, references chosen automatically, then GetAll. */
  void pickPeaks() throws Exception {
    // The GM and NA name prefixes make the normalization dialog type these samples RNA and DNA;
    // the A peak at the SNP is 0.5, 0.8, 1.0 and 0.9 times the T peak.
    frameWith(file("GM1001.ab1", SEQ, "80:A:0.5"), file("GM1002.ab1", SEQ, "80:A:0.8"),
        file("NA2001.ab1", SEQ, "80:A:1.0"), file("NA2002.ab1", SEQ, "80:A:0.9"));
    frame.doAlignMenuItem_actionPerformed(null);
    frame.setPeaksMenuItem_actionPerformed(null);
    SetPeakCardPanel card = frame.card3;
    // Two double-clicks at the SNP's sample, at 75% and 25% of the T height, are expected to pick
    // the A and T peaks of entry 0, the reference.
    doubleClick((TracePanel) card.tracePanel, entry(0), 79, SNP_HEIGHT * 0.75);
    doubleClick((TracePanel) card.tracePanel, entry(0), 79, SNP_HEIGHT * 0.25);
    // Automatic mode chooses the reference peaks, and GetAll then collects their heights from
    // every file.
    card.autoRadioButton.doClick();
    card.getAllButton.doClick();
  }

  @Test
  public void addSequencesReadsTheFilesAndShowsTheFirst() throws Exception {
    File first = file("a.ab1", SEQ);
    frameWith(first, file("b.ab1", SEQ.substring(0, 100)));
    assertEquals("SelveRen version 2.0", frame.getTitle());
    assertEquals(2, frame.myData.getAb1ListModel().size());
    assertEquals(SEQ, entry(0).sequence);
    // Base 159 is called at sample 10 + 159 × 12 = 1918.
    assertEquals(Ab1Files.x(159), entry(0).xCoorForBaseCall[159]);
    // A 100-base file gives 20 + 1200 = 1220 trace samples.
    assertEquals(20 + 100 * 12, entry(1).yCoorForT.length);
    assertTrue(entry(0).isReference);
    assertEquals(0, frame.card1.dataList.getSelectedIndex());
    // Expects 160, the length of the first file's sequence.
    assertEquals(160, frame.myData.getSequenceSize());
    // Adding a file that is already listed leaves the count at 2.
    frame.myData.addOneFile(first);
    assertEquals(2, frame.myData.getAb1ListModel().size());
  }

  @Test
  public void traceTooltipGivesThePeakUnderTheMouse() throws Exception {
    frameWith(file("a.ab1", SEQ));
    AB1DataDecoder ab1 = entry(0);
    ImageMaker image = new ImageMaker(ab1, ab1.yCoorForA.length, 300);
    int i = 30;
    // Pixel column of base 30's peak, probed 20 pixels above the 40-pixel bottom margin.
    int x = 40 + (int) Math.ceil(Ab1Files.x(i) * image.getWidthRatio());
    XYPointInfor info = image.getInfoInXY(x, image.getHeight() - 60);
    assertEquals("" + SEQ.charAt(i), info.base);
    assertEquals(Ab1Files.height(i), info.yValue);
    // The location in the sequence is 1-based, so index 30 gives 31.
    assertEquals(i + 1, info.locationInSeq);
    TracePanel shown = frame.card1.tpList[0];
    // The tooltip reads base, colon, height, for example "G:1010" for a G of height(30) = 1010.
    assertEquals(SEQ.charAt(i) + ":" + Ab1Files.height(i), shown.getToolTipText(
        new MouseEvent(shown, MouseEvent.MOUSE_MOVED, 0, 0, x, image.getHeight() - 60, 0, false)));
    // the last base has no base call after it
    x = 40 + (int) Math.ceil(Ab1Files.x(159) * image.getWidthRatio());
    // Base 159 has no later base call, yet it is still found and reported as location 160.
    assertEquals(160, image.getInfoInXY(x, image.getHeight() - 60).locationInSeq);
  }

  @Test
  public void removingARowBeforeTheReferenceKeepsTheReference() throws Exception {
    frameWith(file("a.ab1", SEQ), file("b.ab1", SEQ), file("c.ab1", SEQ));
    frame.myData.setIndexForReference(2);
    AB1DataDecoder reference = entry(2);
    // Removing the reference row itself is refused and returns false.
    assertFalse(frame.myData.remove(reference, false));
    TracePanel shown = frame.card1.tpList[0];
    assertTrue(frame.myData.remove(entry(0), false));
    // Removing a row before the reference shifts the reference index from 2 to 1, and the same
    // object keeps its flag.
    assertEquals(1, frame.myData.getIndexForReference());
    assertSame(reference, entry(1));
    assertTrue(reference.isReference);
    // the row that moved into the removed, selected row's place shows its own trace
    frame.card1.dataList.setSelectedIndex(0);
    assertNotSame(shown, frame.card1.tpList[0]);
  }

  @Test
  public void removeSequenceDialogKeepsOrMovesTheReference() throws Exception {
    frameWith(file("a.ab1", SEQ), file("b.ab1", SEQ), file("c.ab1", SEQ), file("d.ab1", SEQ));
    frame.myData.setIndexForReference(2);
    // The dialog's remove button is pressed without the dialog being shown; okButton applies the
    // removal to the data.
    FileDialog dialog = new FileDialog(frame, "remove");
    dialog.initData();
    dialog.jList1.setSelectedIndex(0);
    dialog.removeButton_actionPerformed(null);
    dialog.okButton_actionPerformed(null);
    assertEquals(3, frame.myData.getAb1ListModel().size());
    // Removing row 0 moves the reference, c.ab1, from index 2 to 1.
    assertEquals(1, frame.myData.getIndexForReference());
    assertEquals("c.ab1", entry(1).getName());
    assertTrue(frame.myData.getInforamtion().contains("Reference Name: c.ab1"));

    dialog = new FileDialog(frame, "remove");
    dialog.initData();
    // This time the reference, at index 1, is among the removed rows; the reference then moves to
    // the first remaining row, d.ab1.
    dialog.jList1.setSelectedIndices(new int[] {0, 1});
    dialog.removeButton_actionPerformed(null);
    dialog.okButton_actionPerformed(null);
    assertEquals(0, frame.myData.getIndexForReference());
    assertEquals("d.ab1", entry(0).getName());
    assertTrue(entry(0).isReference);
  }

  @Test
  public void alignmentGapsTheReferenceAndLeavesOutADissimilarSequence() throws Exception {
    // The reference lacks the base at 0-based index 50, so aligning the full sequence against it
    // should open exactly one gap in the reference row.
    String reference = SEQ.substring(0, 50) + SEQ.substring(51);
    frameWith(file("ref.ab1", reference), file("full.ab1", SEQ),
        file("other.ab1", Ab1Files.randomSequence(160, 99)));
    alignmentSize = "200";
    frame.doAlignMenuItem_actionPerformed(null);
    // Card index 1 is the alignment card.
    assertEquals(1, frame.currentCardIndex);
    StringBuffer[] rows = frame.myData.alignmentMaker.getAlignments();
    String refRow = rows[0].toString();
    // The number of '-' characters is the length lost when they are removed.
    assertEquals(1, refRow.length() - refRow.replace("-", "").length());
    assertEquals(reference, refRow.replace("-", ""));
    assertEquals(SEQ, rows[1].toString());
    assertEquals(100, frame.myData.alignmentMaker.getScoreInPercent()[0]);
    // The random sequence scores below the default cutoff, so it is not selected and its check box
    // is cleared.
    assertEquals(0, frame.myData.alignmentMaker.getSelectedList()[2]);
    assertFalse(frame.card2.selectedBox[2].isSelected());
    // each row of the alignment card stays on one line
    NonWrappingJTextPane pane = frame.card2.textPane;
    // At its preferred size the pane is as wide as its longest line, so any wrapping would show up
    // below.
    pane.setSize(pane.getPreferredSize());
    Element root = pane.getDocument().getDefaultRootElement();
    for (int line = 0; line < root.getElementCount(); line++) {
      Element row = root.getElement(line);
      // The end offset lies past the line's newline, so the last character is at end − 1; the same
      // y for the first and last character means the row did not wrap.
      assertEquals(pane.modelToView(row.getStartOffset()).y,
          pane.modelToView(row.getEndOffset() - 1).y);
    }
  }

  @Test
  public void higherCutoffDropsARowAndRebuildsTheRows() throws Exception {
    StringBuilder similar = new StringBuilder(SEQ);
    // Every seventh base from index 3 is changed (C to G, any other base to C), 23 changes in 160
    // bases, which is meant to put the score between 70% and 80%.
    for (int i = 3; i < similar.length(); i += 7) {
      similar.setCharAt(i, similar.charAt(i) == 'C' ? 'G' : 'C');
    }
    frameWith(file("a.ab1", SEQ), file("b.ab1", similar.toString()));
    frame.doAlignMenuItem_actionPerformed(null);
    int percent = frame.myData.alignmentMaker.getScoreInPercent()[1];
    assertTrue("" + percent, percent > 70 && percent <= 80);
    assertTrue(frame.card2.selectedBox[1].isSelected());
    SetCutoffDialog dialog = new SetCutoffDialog(frame, "cutoff");
    // Index 7 of the cutoff list is 80%, as the assertions below show.
    dialog.cutOffComboBox.setSelectedIndex(7);
    dialog.okButton_actionPerformed(null);
    // The alignment card is rebuilt so that its check boxes and the cutoff button show the new
    // cutoff.
    frame.card2.remakeTextPane();
    assertEquals(80, frame.myData.getCutoffInAlignment());
    assertFalse(frame.card2.selectedBox[1].isSelected());
    assertEquals("cutoff: 80%", frame.card2.cutoffButton.getText());
    // The row dropped by the higher cutoff is shown as its plain, unaligned sequence.
    assertEquals(similar.toString(), frame.myData.alignmentMaker.getAlignments()[1].toString());
  }

  @Test
  public void viewMenuAndInformation() throws Exception {
    frameWith(file("a.ab1", SEQ), file("b.ab1", SEQ));
    assertTrue(frame.myData.getInforamtion().contains("Alignment: not yet"));
    frame.doAlignMenuItem_actionPerformed(null);
    // Selecting the menu updates its items for the current card: on the alignment card, Show
    // Alignment is disabled and Show Trace is enabled.
    frame.jMenuView_menuSelected(null);
    assertFalse(frame.showAligMenuItem.isEnabled());
    assertTrue(frame.showTraceMenuItem.isEnabled());
    frame.showTraceMenuItem_actionPerformed(null);
    assertEquals(0, frame.currentCardIndex);
    frame.jMenuView_menuSelected(null);
    assertTrue(frame.showAligMenuItem.isEnabled());
    String information = frame.myData.getInforamtion();
    assertTrue(information.contains("Number of Sequences: 2"));
    assertTrue(information.contains("Current Reference : Sequence #1"));
    assertTrue(information.contains("Reference Name: a.ab1"));
    assertTrue(information.contains("Alignment: done"));
  }

  @Test
  public void pickedPeaksGiveTheWrittenHeights() throws Exception {
    pickPeaks();
    PeakItem[][] matrix = frame.myData.getFinalResults();
    // The last two columns are the SNP alleles, A then T; every column before them is a reference
    // peak.
    int snp = matrix[0].length - 2;
    double[] ratios = {0.5, 0.8, 1.0, 0.9};
    for (int row = 0; row < 4; row++) {
      assertEquals("A", matrix[row][snp].base);
      // Math.round(1223 × 0.5) = 612 for the first file; the written peak rounds 611.5 the same
      // way.
      assertEquals(Math.round(SNP_HEIGHT * ratios[row]), matrix[row][snp].yValue);
      assertEquals(SNP_HEIGHT, matrix[row][snp + 1].yValue);
    }
    java.util.List<Object> references = new java.util.ArrayList<Object>(frame.myData.refList1);
    references.addAll(frame.myData.refList2);
    // The automatic references of both alleles together give exactly one column each before the
    // SNP.
    assertEquals(snp, references.size());
    for (int column = 0; column < snp; column++) {
      int location = ((PeakItem) references.get(column)).locationInSeq;
      // A reference at 1-based location L is expected to have the written height(L − 1) in the
      // first and last rows.
      assertEquals(Ab1Files.height(location - 1), matrix[0][column].yValue);
      assertEquals(Ab1Files.height(location - 1), matrix[3][column].yValue);
    }
    assertTrue(frame.myData.refList1.size() > 0 && frame.myData.refList2.size() > 0);
  }

  @Test
  public void peakTableHasARowPerFileAndFollowsTheTraceList() throws Exception {
    pickPeaks();
    // After GetAll, card1 is expected to show its card at index 1.
    assertEquals(1, frame.card1.currentCardIndex);
    PeakTableModel table = frame.myData.tableModel;
    assertEquals(4, table.getRowCount());
    // The table has three columns besides one per picked peak; column 2 holds the row's selection
    // flag, as later tests use it.
    assertEquals(3 + frame.card3.selectedPeakListModel.size(), table.getColumnCount());
    assertEquals("A(SNP:80)", table.getColumnName(table.getColumnCount() - 2));
    frame.card1.dataList.setSelectedIndex(2);
    // Selecting a row in the trace list selects the same row in the table, and the next lines
    // check the other direction.
    assertEquals(2, frame.card1.tableTablePanel.table.getSelectedRow());
    frame.card1.tableTablePanel.table.setRowSelectionInterval(3, 3);
    assertEquals(3, frame.card1.dataList.getSelectedIndex());
    // a height edited in the table reaches the model, and Escape closes the editor
    JTable shown = frame.card1.tableTablePanel.table;
    int column = table.getColumnCount() - 2;
    MouseEvent doubleClick = new MouseEvent(shown, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 2, false);
    // The double-click event starts the editor on row 1's A cell, which is how the table starts
    // editing.
    assertTrue(shown.editCellAt(1, column, doubleClick));
    ((JTextField) shown.getEditorComponent()).setText("321");
    // stopCellEditing commits the typed text, so the model's peak height becomes 321.
    shown.getCellEditor().stopCellEditing();
    assertFalse(shown.isEditing());
    assertEquals(321, ((PeakItem) table.getValueAt(1, column)).yValue);
    assertTrue(shown.editCellAt(1, column, doubleClick));
    shown.getCellEditor().cancelCellEditing();
    assertFalse(shown.isEditing());
  }

  @Test
  public void savedNormalizedTextHoldsTheRatios() throws Exception {
    pickPeaks();
    // Selecting the File menu enables Save Normalized now that results exist.
    frame.jMenuFile_menuSelected(null);
    assertTrue(frame.jMenuItemSaveNormalize.isEnabled());
    DataNormalization normalization = new DataNormalization(frame.myData);
    String text = normalization.getNormalizeString();
    // For GM1002 the A height is round(1223 × 0.8) = 978, so T/A = 1223 / 978 = 1.2505, written as
    // 1.251; for GM1001, 1223 / 612 gives 1.998.
    assertTrue(text.contains("2\tGM1002.ab1\t0.8\t0.8\t1.251\t1.251\n"));
    assertTrue(text.contains("A/T(N)\tA/T(O)\tT/A(N)\tT/A(O)"));
    assertTrue(text.contains("1\tGM1001.ab1\t0.5\t0.5\t1.998\t1.998\n"));
    assertTrue(new DataNormalization(frame.myData).getTalbeString()
        .contains("\t" + Math.round(SNP_HEIGHT * 0.8) + "\t" + SNP_HEIGHT + "\t\n"));
    // a changed file list drops the results, and both texts are empty
    frame.myData.remove(entry(3), false);
    assertEquals("", new DataNormalization(frame.myData).getTalbeString());
    assertEquals("", new DataNormalization(frame.myData).getNormalizeString());
  }

  @Test
  public void normalizationGivesRatiosAndAlleleRatiosAgainstTheDnaMean() throws Exception {
    pickPeaks();
    // Selecting the Tools menu enables Normalize once results exist.
    frame.jMenuTool_menuSelected(null);
    assertTrue(frame.doNormalMenuItem.isEnabled());
    frame.doNormalMenuItem_actionPerformed(null);
    ResDialog dialog = null;
    for (Window window : Window.getWindows()) {
      if (window instanceof ResDialog) {
        dialog = (ResDialog) window;
      }
    }
    assertNotNull(dialog);
    // The name column shows the file name without its extension.
    assertEquals("GM1001", dialog.tableModel1.getValueAt(0, 1));
    assertEquals("RNA", dialog.tableModel1.getValueAt(1, 2));
    assertEquals("DNA", dialog.tableModel1.getValueAt(3, 2));
    assertEquals("0.8", dialog.tableModel1.getValueAt(1, 4));
    // Choosing the second entry in the combo box switches the ratios to the O column, as the
    // column name checked below shows.
    dialog.jComboBox1.setSelectedIndex(1);
    dialog.jTabbedPane1.setSelectedIndex(1);
    assertEquals(1, dialog.jTabbedPane1.getSelectedIndex());
    assertEquals("A/T(O)", dialog.tableModel2.getColumnName(2));
    // The DNA mean of the A/T ratios is (1.0 + 0.9) / 2 = 0.95, so GM1001's allele ratio is 0.5 /
    // 0.95 = 0.526.
    assertEquals(0.5 / 0.95, dialog.ratioList[0].alleleRatio, 0.001);
    assertEquals(dialog.df.format(0.5 / 0.95), dialog.tableModel2.getValueAt(0, 2));
    dialog.jTabbedPane1.setSelectedIndex(2);
    // The third tab is expected to have drawn its bar chart image.
    assertNotNull(dialog.graphImagePanel.image);
  }

  @Test
  public void normalizationMarksUnselectedRowsAndZeroHeights() throws Exception {
    pickPeaks();
    PeakTableModel table = frame.myData.tableModel;
    // Clearing column 2 deselects NA2002, and its N columns are expected to become -1.
    table.setValueAt(Boolean.FALSE, 3, 2);
    ((PeakItem) table.getValueAt(1, table.getColumnCount() - 2)).yValue = 0;
    DataNormalization normalization = new DataNormalization(frame.myData);
    String[][] body = normalization.getNormalizedTableBody();
    // The deselected row keeps its O values: 0.9 and 1 / 0.9 = 1.111.
    assertEquals("[4, NA2002.ab1, -1, 0.9, -1, 1.111]", java.util.Arrays.toString(body[3]));
    assertEquals("[2, GM1002.ab1, 0, 0, 999.999, 999.999]", java.util.Arrays.toString(body[1]));
    // In the saved text, -1 is written as "_".
    assertTrue(normalization.getNormalizeString().contains("4\tNA2002.ab1\t_\t0.9\t_\t1.111\n"));
    for (int row = 0; row < 3; row++) {
      table.setValueAt(Boolean.FALSE, row, 2);
    }
    // With every row deselected, the first row's N ratio is also -1.
    assertEquals("-1", new DataNormalization(frame.myData).getNormalizedTableBody()[0][2]);
  }
}
