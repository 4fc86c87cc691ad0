/*
 * Checks the limits and refusals that the jobs rely on, using frames whose files are added
 * straight to the data store. Hooks that would show a message or ask a question are overridden to
 * record their text in messages, so each refusal can be checked in order. A Timer closes the one
 * real message dialog that the save path opens.
 */
package selveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;

/** Rules and error paths the jobs rest on. */
public class RulesTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  @Rule
  public TestRule onEventThread = Ab1Files.onEventThread();

  /**
   * Filled by the overridden hooks; the tests remove entries in the order the messages arrive and
   * expect nothing left over.
   */
  final List<String> messages = new ArrayList<String>();

  @After
  public void closeWindows() {
    for (Window window : Window.getWindows()) {
      window.dispose();
    }
  }

  /**
   * Skips the menu and the file chooser: each file holds JobsTest.SEQ, the first is made the
   * reference and the size is set to 160.
   */
  MainFrame frameWith(int files) throws Exception {
    MainFrame frame = new MainFrame();
    for (int i = 0; i < files; i++) {
      frame.myData.addOneFile(Ab1Files.write(folder.getRoot(), i + ".ab1", JobsTest.SEQ));
    }
    frame.myData.setIndexForReference(0);
    frame.myData.setSequenceSize(160);
    return frame;
  }

  /**
   * Builds a picked peak at a 1-based location: baseInSeq is the called letter there, and xValue
   * is the sample where Ab1Files put that base's peak.
   */
  PeakItem peak(String base, int location, int selectionCase) {
    PeakItem item = new PeakItem();
    item.base = base;
    item.baseInSeq = "" + JobsTest.SEQ.charAt(location - 1);
    item.locationInSeq = location;
    item.peakSelectionCase = selectionCase;
    item.xValue = Ab1Files.x(location - 1);
    return item;
  }

  @Test
  public void dataStoreIgnoresSettingsOutOfRangeAndAlignsOnlyTwoOrMoreFiles() throws Exception {
    DataStore data = frameWith(1).myData;
    data.setCutoffInAlignment(95);
    data.setCutoffInAlignment(5);
    // 95 and 5 are both ignored, so the default of 70 remains until 90 is accepted.
    assertEquals(70, data.getCutoffInAlignment());
    data.setCutoffInAlignment(90);
    assertEquals(90, data.getCutoffInAlignment());
    data.setSequenceSize(0);
    // A size of 0 is ignored.
    assertEquals(160, data.getSequenceSize());
    // With a single file no alignment runs and no AlignmentMaker is made.
    data.doMultipleAlignments();
    assertFalse(data.alignmentDone);
    assertNull(data.alignmentMaker);
  }

  @Test
  public void missingFileLeavesTheDecoderEmpty() {
    // A missing file is expected not to throw; the decoder's sequence and traces simply stay null.
    AB1DataDecoder decoder = new AB1DataDecoder(new File(folder.getRoot(), "none.ab1"));
    assertNull(decoder.sequence);
    assertNull(decoder.yCoorForA);
  }

  @Test
  public void automaticReferencesHaveTheAlleleBasesAwayFromTheSnp() throws Exception {
    AB1DataDecoder decoder = new AB1DataDecoder(
        Ab1Files.write(folder.getRoot(), "a.ab1", JobsTest.SEQ, "80:A:0.5"));
    // With a SNP at 80 and 160 as the size argument, each allele is expected to get 4 to 6
    // references, all with selection case 2.
    PeakItem[] references = decoder.getReferencePeakItems(
        new PeakItem[] {peak("A", 80, 1), peak("T", 80, 1)}, 6, 160, 50, 50);
    int[] perBase = new int[2];
    int last = 0;
    for (PeakItem reference : references) {
      int allele = reference.base.equals("A") ? 0 : 1;
      perBase[allele]++;
      // All A references come before the first T reference.
      assertTrue(allele == 1 || perBase[1] == 0);
      if (perBase[allele] > 1) {
        assertTrue(reference.locationInSeq > last);
      }
      last = reference.locationInSeq;
      // A reference never lies on the SNP itself and stays within 50 of position 80, above index
      // 41.
      assertTrue(last != 80 && last > 41 && last >= 30 && last <= 130);
      assertEquals(reference.base, "" + JobsTest.SEQ.charAt(last - 1));
      // The height at a reference equals the written height(location − 1).
      assertEquals(Ab1Files.height(last - 1), reference.yValue);
      assertEquals(2, reference.peakSelectionCase);
    }
    assertTrue(perBase[0] >= 4 && perBase[0] <= 6 && perBase[1] >= 4 && perBase[1] <= 6);
    // the window stays above index 40 and inside the size and the sequence, also when it
    // touches both ends or the size is longer than the sequence
    int[][] snpAndSize = {{91, 130}, {150, 200}};
    for (int[] test : snpAndSize) {
      references = decoder.getReferencePeakItems(
          new PeakItem[] {peak("A", test[0], 1), peak("T", test[0], 1)}, 6, test[1], 50, 50);
      for (PeakItem reference : references) {
        assertTrue(reference.locationInSeq > 41 && reference.locationInSeq < 160 && reference.locationInSeq < test[1]);
      }
    }
    // a run of the allele's base reaching past the size
    String run = JobsTest.SEQ.substring(0, 80) + "AAAA" + JobsTest.SEQ.substring(84);
    decoder = new AB1DataDecoder(Ab1Files.write(folder.getRoot(), "b.ab1", run));
    references = decoder.getReferencePeakItems(
        new PeakItem[] {peak("A", 80, 1), peak("T", 80, 1)}, 6, 82, 50, 50);
    assertTrue(references.length > 0);
  }

  @Test
  public void peakPickingRefusesWrongSnpAndReferencePeaks() throws Exception {
    // The error hook is overridden, so refusals are recorded rather than shown.
    SetPeakCardPanel card = new SetPeakCardPanel(frameWith(2)) {
      void showErrorMessage(String message) {
        messages.add(message);
      }
    };
    // in SNP mode a second peak of the same base takes the first one off
    card.updateMessage(peak("T", 80, 1));
    card.updateMessage(peak("T", 81, 1));
    assertTrue(card.selectedPeakListModel.isEmpty());
    card.updateMessage(peak("T", 80, 1));
    card.updateMessage(peak("A", 80, 1));
    // A third base at the SNP is refused with a message, and the list keeps the A and T.
    card.updateMessage(peak("G", 80, 1));
    assertEquals(2, card.selectedPeakListModel.size());
    assertTrue(messages.remove(0).startsWith("You can only select two peaks for SNP!"));
    // The two alleles share one location, so the SNP check passes without a message.
    assertTrue(card.checkSnpSelected());

    card.refRadioButton.setSelected(true);
    // Selection case 3 marks a manual reference peak; an A reference alone is refused because the
    // T allele has none.
    card.updateMessage(peak("A", JobsTest.SEQ.indexOf('A', 30) + 1, 3));
    assertFalse(card.processPeakList());
    assertEquals("should select at leat one peak for each allele of SNP.", messages.remove(0));
    // A G reference is refused because G is not one of the SNP's alleles.
    card.updateMessage(peak("G", JobsTest.SEQ.indexOf('G', 30) + 1, 3));
    assertFalse(card.processPeakList());
    assertEquals("reference peak should have same base as SNP", messages.remove(0));

    card.clearButton_actionPerformed(null);
    card.updateMessage(peak("T", 80, 1));
    card.updateMessage(peak("A", 83, 1));
    // Alleles at 80 and 83 do not share a location, so the SNP check fails with a message.
    assertFalse(card.checkSnpSelected());
    assertTrue(messages.remove(0).startsWith("You must select two alleles of SNP at the same"));
    assertTrue(messages.isEmpty());
  }

  @Test
  public void alignmentSizeRefusesTextAndSmallSizesAndAsksAbove500() throws Exception {
    MainFrame frame = frameWith(2);
    final boolean[] answer = {false};
    // A refused entry records the field's text, and the size question records its message and
    // returns answer[0].
    SetSizeDialog dialog = new SetSizeDialog(frame, "size") {
      void showErroeMessage() {
        messages.add(sizeTF.getText());
      }

      boolean sureAnswerFromUser(String title, String message) {
        messages.add(message);
        return answer[0];
      }
    };
    dialog.pack();
    // The 80% cutoff is applied only together with an accepted size.
    dialog.cutOffComboBox.setSelectedIndex(7);
    String[] inputs = {"abc", "20", "21", "600", "600"};
    // "abc" and "20" are refused and 160 stays; 21 is accepted; the first 600 is declined and 21
    // stays; the second 600 is confirmed.
    int[] sizes = {160, 160, 21, 21, 600};
    for (int i = 0; i < inputs.length; i++) {
      answer[0] = i == 4;
      dialog.sizeTF.setText(inputs[i]);
      dialog.okButton_actionPerformed(null);
      assertEquals(sizes[i], frame.myData.getSequenceSize());
      // refused input applies nothing and leaves the dialog open
      assertEquals(i >= 2, frame.myData.alignmentDone);
      assertEquals(i >= 2 ? 80 : 70, frame.myData.getCutoffInAlignment());
      assertEquals(i < 2, dialog.isDisplayable());
    }
    // Two refused texts, then the size question asked for each 600.
    assertEquals("[abc, 20, Set sequence size to 600?\n, Set sequence size to 600?\n]",
        messages.toString());
  }

  @Test
  public void aSequenceThatCannotBeSavedIsReported() throws Exception {
    MainFrame frame = frameWith(1);
    FastaSequenceDialog dialog = new FastaSequenceDialog(frame, frame.myData, "sequence", "ACGT") {
      // The parent folder does not exist, so writing the file fails.
      File getFile(String extension) {
        return new File(folder.getRoot(), "missing/sequence.txt");
      }
    };
    // closes the message dialog that the save shows, keeping its text
    Timer closer = new Timer(100, event -> {
      for (Window window : Window.getWindows()) {
        if (window.isShowing() && window instanceof JDialog
            && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
          messages.add("" + ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage());
          window.dispose();
        }
      }
    });
    closer.start();
    dialog.saveAllMenuItem_actionPerformed(null);
    closer.stop();
    assertEquals(1, messages.size());
    // The reported message starts with the FileNotFoundException from the failed write.
    assertTrue(messages.get(0).startsWith("Error: java.io.FileNotFoundException"));
  }

  @Test
  public void resultTypesAndAlleleRatiosOfSpecialValues() {
    ResDialog dialog = new ResDialog(new MainFrame(), "results");
    String[] header = {"#seq", "file", "A/T(N)", "A/T(O)", "T/A(N)", "T/A(O)"};
    // The GM and NA prefixes give RNA and DNA, and a name containing neither gives Hidden; rows
    // whose ratio is -1 or 0 are also expected as Hidden.
    String[][] body = {
      {"1", "x_GM1001_NA3.ab1", "0.5", "0.5", "2", "2"},
      {"2", "plain.ab1", "-1", "0.6", "-1", "1.667"},
      {"3", "GM1003.ab1", "0", "0", "999.999", "999.999"},
      {"4", "NA2001.ab1", "1", "1", "1", "1"},
      {"5", "NA2002.ab1", "1.5", "1.5", "0.667", "0.667"},
      {"6", "NA2003.ab1", "0", "0", "999.999", "999.999"}};
    dialog.createTable(header, body);
    // The sample name is picked out of "x_GM1001_NA3.ab1" as its GM part.
    assertEquals("GM1001", dialog.tableModel1.getValueAt(0, 1));
    assertEquals("RNA", dialog.tableModel1.getValueAt(0, 2));
    assertEquals("plain", dialog.tableModel1.getValueAt(1, 1));
    assertEquals("Hidden", dialog.tableModel1.getValueAt(1, 2));
    assertEquals("Hidden", dialog.tableModel1.getValueAt(2, 2));
    assertEquals("DNA", dialog.tableModel1.getValueAt(4, 2));
    dialog.tableModel1.setValueAt("RNA", 1, 2);
    dialog.tableModel1.setValueAt("RNA", 2, 2);
    // a zero peak of a DNA sample stays out of the DNA mean
    dialog.tableModel1.setValueAt("DNA", 5, 2);
    dialog.processTable();
    // The N column is used here, and the DNA mean is (1 + 1.5) / 2 = 1.25, without the zero row,
    // so 0.5 / 1.25 = 0.4 and 1.5 / 1.25 = 1.2; inverses are written with up to two decimals, for
    // example 1 / 1.2 = 0.83.
    String[] alleleRatios = {"0.4", "-1", "0", "0.8", "1.2", "0"};
    String[] inverse = {"2.5", "-1", "999.999", "1.25", "0.83", "999.999"};
    for (int i = 0; i < 6; i++) {
      assertEquals(alleleRatios[i], dialog.tableModel2.getValueAt(i, 2));
      assertEquals(inverse[i], dialog.tableModel2.getValueAt(i, 3));
    }
    // the sample without a bar keeps its column, so the fifth bar (DNA, red) is in column 5
    assertEquals(java.awt.Color.red.getRGB(), dialog.graphImagePanel.image.getRGB(60 + 17 * 4 + 10, 300));
  }
}
