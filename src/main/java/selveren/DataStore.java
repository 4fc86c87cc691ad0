/*
 * Holds the loaded trace files, the chosen reference and the alignment settings, and computes peak
 * results from them for the views. doMultipleAlignments aligns all sequences together, while
 * findAllPeaks aligns the reference with each file in turn and fills finalResults with one row per
 * file. Each row has one column per entry of refList1 and refList2, plus two SNP columns. Any add
 * or remove in ab1listModel reaches dataListChanged through the ListDataListener methods, which
 * clears the cached results. Changes are reported to listeners as named property events.
 */
package selveren;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import match2.AlignmentMaker;

public class DataStore implements ListDataListener {

  final int minValueForRedCell = 50;

  /**
   * Percentage passed to AlignmentMaker; the setter accepts only 10 to 90.
   */
  private int cutoffInAlignment = 70;   //cutoff value(%) in multiple alignment
  private final int DEFAULT_CUTOFF_IN_ALIGNMENT = 70;   //cutoff value (default)

  int x = 0;
  int y = 0;
  File currFolder = new File(".");
  private DefaultListModel ab1listModel = new DefaultListModel();
  PeakTableModel tableModel = new PeakTableModel();
  /**
   * -1 means no reference is chosen; resetAll restores it when the list empties.
   */
  private int indexForReference = -1;
  /**
   * Starts true so the first getAlignmentMaker call always runs an alignment.
   */
  boolean dataChanged = true;
  boolean alignmentDone = false;
  /**
   * Rows follow the order of ab1listModel; columns are refList1 peaks, then refList2 peaks, then
   * the two SNP peaks.
   */
  PeakItem[][] finalResults = null;

  // -- reference lists and SNP peaks ---------
  ArrayList refList1 = null;
  ArrayList refList2 = null;
  PeakItem[] snpPeaks = null;

  AlignmentMaker alignmentMaker = null;
  String[] sequences =null;
  String[] names = null;
  private int sequenceSize = 0;

  final String EOL = System.getProperty("line.separator");

  // ------ Property Support  ///////////////////////////////
  // make track chagned value in the list of ABI files
  public final String REFERENCE_INDEX_CHAGED = "REFERENCE_INDEX_CHAGED";
  /**
   * Names of the properties fired through propertyChangeListeners; LIST_DATA_CHANGED always fires
   * with 0 and 1 so the event is never suppressed as unchanged.
   */
  public final String LIST_DATA_CHANGED = "LIST_DATA_CHANGED";
  public final String ALIGNMENTSIZE_VALUE_CHANGED = "ALIGNMENTSIZE_VALUE_CHANGED";
  public final String CUTOFFINALIGNMENT_VALUE_CHANGED = "CUTOFFINALIGNMENT_VALUE_CHANGED";
  // Change support
  private transient PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(this);

  /**
   * The constructor.
   */
  public DataStore() {

    // - listener for changes -------
    ab1listModel.addListDataListener(this);
  }


  //////////////////////////////////////////////////////////////////////
  //              processing methods
  //////////////////////////////////////////////////////////////////////

  void doMultipleAlignments() {
    // Needs at least two files, so alignmentMaker stays null (or stale) for zero or one file.
    if (ab1listModel == null || ab1listModel.size() <= 1) {
      return;
    }

    sequences = new String[ab1listModel.size() ];
    names = new String[ab1listModel.size() ];
    for (int i = 0; i < sequences.length; i++) {
      AB1DataDecoder ab = (AB1DataDecoder) ab1listModel.get(i);
      sequences[i] = ab.getSequence(sequenceSize);
      names[i] = ab.getName();
    }
    // The reference index makes AlignmentMaker treat that sequence as the reference; sequences are
    // trimmed to sequenceSize by getSequence.
    alignmentMaker = new AlignmentMaker(sequences, indexForReference,
                                        cutoffInAlignment);   //index for ref
    alignmentDone = true;
    dataChanged = false;
  }

  void findAllPeaks() {
    // ------ make alignments again ---------------
    if (ab1listModel == null || ab1listModel.isEmpty()) {
      return;
    }

    //- make data structure memory ---------
    final int peakNum = refList1.size() + refList2.size() + 2;
    // Two extra columns beyond the reference lists hold the SNP pair written by getSnpValue.
    finalResults = new PeakItem[ab1listModel.size()][peakNum];
    for (int i = 0; i < finalResults.length; i++) {
      for (int j = 0; j < peakNum; j++) {
        // Pre-filled so any cell a later step does not overwrite still holds a default PeakItem
        // rather than null.
        finalResults[i][j] = new PeakItem();
      }
    }

    // --- make reference and target ---------
    setSequence();

    // Requires a valid reference index; the reference is also aligned against itself, so its own
    // row is filled too.
    String ref = sequences[indexForReference];
    AlignmentMaker am = null;
    String[] pair = new String[2];
    pair[0] = ref;
    // find peaks for each ABI
    for (int i = 0; i < sequences.length; i++) {
      pair[1] = sequences[i];
      // Each pair gets its own two-sequence alignment, with the reference at index 0 and the
      // current file at index 1.
      am = new AlignmentMaker(pair, 0, 0);
      findPeaksForOneABI(am, i);
    }
  }

  /**
   * Fills one row of finalResults; peakItemIndex continues across both lists, so refList2 columns
   * start right after refList1's.
   */
  private  void findPeaksForOneABI(AlignmentMaker pairMaker, int abiFileIndex) {
    // do find peaks here ----------------
    // for list 1 ---------------------------
    int peakItemIndex = 0;
    PeakItem item = null;
    for (int i = 0; i < refList1.size(); i++) {
      item = (PeakItem) refList1.get(i);
      processOnePeak(pairMaker, abiFileIndex, item, peakItemIndex);
      peakItemIndex++;
    }

    // - for list 2-----------
    for (int i = 0; i < refList2.size(); i++) {
      item = (PeakItem) refList2.get(i);
      processOnePeak(pairMaker, abiFileIndex, item, peakItemIndex);
      peakItemIndex++;
    }

    // -- process for SNP ----------
    getSnpValue(pairMaker, snpPeaks, abiFileIndex,
                refList1.size() + refList2.size());
  }

  /**
   * Maps a reference base position to the matching base in the target through the pairwise
   * alignment, then asks the target file for its peak there.
   */
  void processOnePeak(AlignmentMaker pairMaker, int tagartIndex, PeakItem item,
                      int peakIndex) {

    StringBuffer[] pair = pairMaker.getAlignments();
    int seqNum = pair.length;
    int[] baseCount = pairMaker.baseCount;

    int seqIndex = 0;
    StringBuffer seq = pair[0];
    int count = 0;
    // Counts non-gap bases in the aligned reference until the count reaches locationInSeq
    // (1-based), giving its alignment column. For example, with reference "AC-GT" and location 3,
    // the gap at column 2 is skipped and seqIndex becomes 3.
    for (int i = 0; i < seq.length(); i++) {
      char ch = seq.charAt(i);
      if (ch != '-') {
        count++;
      }
      if (item.locationInSeq == count) {
        seqIndex = i;
        break;
      }
    }

    // -- same or not --------
    boolean isSame = false;
    // The peak is marked the same when the base count in that column equals the number of aligned
    // sequences.
    if (baseCount[seqIndex] == seqNum) {
      isSame = true;
    }

    // -- find new location for target ----------
    seq = pair[1];
    count = 0;
    // Counts target bases up to and including that column. For example, target "A-CGT" with
    // seqIndex 3 gives count 3, so getPeak receives the zero-based index 2.
    for (int j = 0; j <= seqIndex; j++) {
      if (seq.charAt(j) != '-') {
        count++;
      }
    }

    AB1DataDecoder abi = (AB1DataDecoder) ab1listModel.get(tagartIndex);
    PeakItem peak = abi.getPeak(count - 1, item);
    peak.isSame = isSame;
    finalResults[tagartIndex][peakIndex] = peak;
  }

  /**
   * Places the SNP pair in the target. It steps left from the SNP to the nearest column both
   * sequences share, then gets the target peaks using that base's x position in the reference and
   * the x spacing between the two SNP peaks.
   */
  private void getSnpValue(AlignmentMaker pairMaker, PeakItem[] items,
                           int targetIndex, int peakIndex) {
    PeakItem item = null;
    // X distance between the two reference SNP peaks, handed on so the target pair keeps the same
    // spacing.
    int distance = items[1].xValue - items[0].xValue;

    StringBuffer[] pair = pairMaker.getAlignments();
    final int seqNum = 2;
    int[] baseCount = pairMaker.baseCount;

    int indexInRefSeq = 0;
    // -- get index for reference -------
    item = items[0];
    StringBuffer refSeq = pair[0];
    int baseLocationInRefABISeq = 0;
    for (int i = 0; i < refSeq.length(); i++) {
      char ch = refSeq.charAt(i);
      if (ch != '-') {
        baseLocationInRefABISeq++;
      }
      if (item.locationInSeq == baseLocationInRefABISeq) {
        indexInRefSeq = i;
        break;
      }
    }

    // ----- Find another base pair(conserved)(both 'g' and G) ----------------------
    HashMap map = new HashMap();
    // Only these letters, in either case, count as usable anchor bases; any other character is
    // passed over.
    map.put("G", "1");
    map.put("A", "1");
    map.put("T", "1");
    map.put("C", "1");
    map.put("g", "1");
    map.put("a", "1");
    map.put("t", "1");
    map.put("c", "1");

    int conservedIndex = indexInRefSeq - 1;
    // Distance in reference bases from the SNP back to the candidate anchor. Gaps do not raise it
    // because they are not bases in the reference, but skipped letters do.
    int offsetInOrigSeq = 1;
    while (true) {
      // skip '-'
      if (refSeq.charAt(conservedIndex) == '-') {
        conservedIndex--;
        continue;
      }

      if ( map.get(refSeq.charAt(conservedIndex) + "") == null) { //skip any invalid bases
        offsetInOrigSeq++;
        conservedIndex--;
        continue;
      }

      // -------------
      if (baseCount[conservedIndex] == seqNum) { // conserved
        // ------ get offset in original ref seq ------------
        AB1DataDecoder abi = (AB1DataDecoder) ab1listModel.get(indexForReference);

        // ----- base ---------------
        int commonBaseIndexInRefABI = baseLocationInRefABISeq - offsetInOrigSeq - 1;
        String baseToCheck = "" +
            abi.sequence.charAt(commonBaseIndexInRefABI);
        int commonBaseXValue = abi.getPeakLocation(commonBaseIndexInRefABI, baseToCheck);

       // find location in tagart
        StringBuffer targetSeq = pair[1];
        int baseLocationInTargetABISeq = 0;
        // Counts target bases through the anchor column; minus one gives the zero-based base index
        // in the target.
        for (int j = 0; j <= (conservedIndex ); j++) {
          if (targetSeq.charAt(j) != '-') {
            baseLocationInTargetABISeq++;
          }
        }

        // --- make new record and peak items into finalresult-- add to finalResults -----
        abi = (AB1DataDecoder) ab1listModel.get(targetIndex);
        PeakItem[] ps = abi.getSnpPeakItems(baseLocationInTargetABISeq - 1,
                                            items, commonBaseXValue,
                                            distance);
        ps[0].base = items[0].base;
        ps[1].base = items[1].base;
        // Both SNP items are tagged with selection case 1 and take their base letters from the
        // reference SNP items.
        ps[0].peakSelectionCase = 1;
        ps[1].peakSelectionCase = 1;

        finalResults[targetIndex][peakIndex] = ps[0];
        finalResults[targetIndex][peakIndex + 1] = ps[1];
        break;  // found
      }
      else { // find next valid base
        offsetInOrigSeq++;
        conservedIndex--;
      }
    }
  }

  /**
   * Rebuilds sequences and names from the current list so findAllPeaks always works on up-to-date
   * data.
   */
  private void setSequence() {
    //- make sequence data---------------------------
    sequences = new String[ab1listModel.size()];
    names = new String[ab1listModel.size()];
    for (int i = 0; i < sequences.length; i++) {
      AB1DataDecoder ab = (AB1DataDecoder) ab1listModel.get(i);
      sequences[i] = ab.getSequence(sequenceSize);
      names[i] = ab.getName();
    }
  }

  /**
   *  ------ all results --------------------------------------
   * Find the peaks for all files and return them.
   * @return the matrix of peak items, one row per file
   */
  public PeakItem[][] getPeakMatrix() {
    // Recomputes on every call instead of returning a cached matrix.
    findAllPeaks();
    return finalResults;
  }

  /**
   * Return the multiple alignment, redoing it if the data changed.
   * @return alignmentMaker object
   */
  public AlignmentMaker getAlignmentMaker() {
    // Realigns only when nothing is cached or the file list changed; the result can still be null
    // with fewer than two files.
    if (alignmentMaker == null || dataChanged) {
      doMultipleAlignments();
    }
    return alignmentMaker;
  }

  /**
   * Add the file to the list.
   */
  public void addOneFile(File file) {
    AB1DataDecoder abi = null;
    //check if a file with same name is added already
    boolean found = false;
    for (int i = 0; i < ab1listModel.size(); i++) {
      abi = (AB1DataDecoder) ab1listModel.get(i);
      // Duplicates are found by comparing paths without regard to case and are silently ignored.
      if ( (abi.getPath()).equalsIgnoreCase(file.getPath())) {
        found = true;
        break;
      }
    }
    if (!found) {
        abi = new AB1DataDecoder(file);
        ab1listModel.addElement(abi);
        dataChanged = true;
      }
    // Remembered even for a duplicate, so file choosers open near the last file added.
    currFolder = file;
  }

  /**
   * Remove the selected data.
   */
  public boolean remove(Object obj, boolean forceRemove) {
    // The reference can only be removed when forceRemove is set; otherwise false is returned and
    // nothing changes.
    boolean isRef = ( (AB1DataDecoder) obj).isReference;
    if (isRef && !forceRemove) {
      return false;
    }
    else // force to remove reference - single deletion
    if (isRef) {
      ab1listModel.removeElement(obj);
      // ------ reset data and selection options -----------
     dataListChanged();
      // After removing the reference, the first remaining file becomes the new reference.
      setIndexForReference(0); // for reference choice later
      return true;
    }
    else {
      for (int i = 0; i < ab1listModel.size(); i++) {
        // Matches by identity, not equals, so only that exact decoder object is removed.
        if (obj == ab1listModel.getElementAt(i)) {
          ab1listModel.remove(i);

          // ------ reset ref value -----------
          // keep previous reference if the removed element is not a reference
          // need to reset reference if ref element > removed element
          if (i < indexForReference) {
           // Removing a row above the reference shifts it down one place; the index is moved
           // without touching isReference flags, which still sit on the same object.
           changeRefIndexOnly(indexForReference - 1);
          }

          // ------ reset data and selection options -----------
          dataListChanged();
          return true;
        }
      }
    }
    return false;
  }

  // ///////////////////////////////////////////////////////
  // ------ other functions  //////////////////////////////
  // ///////////////////////////////////////////////////////
  void clearTable() {
    // Removes rows from the last to the first so lower indices stay valid while deleting.
    for (int i = tableModel.getRowCount() - 1; i >= 0; i--) {
      tableModel.removeRow(i);
    }
  }

  /**
   * Needs a non-empty list and a valid reference index. The reference number is shown 1-based; for
   * example, index 0 is shown as "Sequence #1".
   */
  String getInforamtion() {
    String message =
        "Number of Sequences: " + ab1listModel.size() + EOL;
    message = message + "Current Reference : Sequence #" +
        (indexForReference + 1) + EOL;
    AB1DataDecoder ab = (AB1DataDecoder) ab1listModel.get(indexForReference);
    message = message + "Reference Name: " + ab.getName() + EOL;
    boolean doAlign =  (this.dataChanged || !this.alignmentDone);
    message = message + "Alignment: " + (doAlign ? "not yet" : "done") + EOL;
    message = message + "Alignment Sequence Size: " + sequenceSize + EOL;

    return message;
  }

  /**
   * Column headers in the same order as finalResults columns; returns null until both reference
   * lists and the SNP pair are set.
   */
  String[] getHeadInformation() {
    if ( refList1==null || refList2 == null || snpPeaks==null)
      return null;
    int size = refList1.size() + refList2.size() + 2;
    String[] list = new String[ size ];
    int currIndex = 0;
    PeakItem item = null;
    for (int i = 0; i < refList1.size(); i++) {
      item = (PeakItem) refList1.get(i);
      list[currIndex++] = "" + item.baseInSeq + ("(") + item.locationInSeq + (
          ")");
    }
    for (int i = 0; i < refList2.size(); i++) {
      item = (PeakItem) refList2.get(i);
      list[currIndex++] = "" + item.baseInSeq + ("(") + item.locationInSeq + (
          ")");
    }

    item = snpPeaks[0];
    list[currIndex++] = item.base + ("(SNP:") + item.locationInSeq + (")");
    item = snpPeaks[1];
    list[currIndex] = item.base + ("(SNP:") + item.locationInSeq + (")");

    return list;
  }

  //////////////////////////////////////////////////////////////////////
  //              get	 &   set methods
  //////////////////////////////////////////////////////////////////////
  public javax.swing.DefaultListModel getAb1ListModel() {
    return ab1listModel;
  }

  public boolean isAlignmentDone() {
    return alignmentDone;
  }

  public File getCurrFolder() {
    return currFolder;
  }

  public boolean isDataChanged() {
    return dataChanged;
  }

  public void setDataChanged(boolean dataChanged) {
    this.dataChanged = dataChanged;
  }

  public PeakItem[][] getFinalResults() {
    return finalResults;
  }

  public int getIndexForReference() {
    return indexForReference;
  }

  //////////////////////////////////////////////////////////////////////
  //              setIndexForReference  &  change ref value only
  //////////////////////////////////////////////////////////////////////
  public void setIndexForReference(int index) {
    // An empty list or an out-of-range index leaves the reference unchanged.
    if ( ab1listModel.isEmpty() ) return;

    if (index >= 0 && index < ab1listModel.size()) {
      // ----- reset previous selection as reference -----------
      AB1DataDecoder abi = null;
      // Clears the old flag first so exactly one decoder ends up marked as reference.
      if (indexForReference >= 0 && indexForReference < ab1listModel.size()) {
        abi = (AB1DataDecoder) ab1listModel.get(indexForReference);
        abi.isReference = false;
      }

      abi = (AB1DataDecoder) ab1listModel.get(index);
      abi.isReference = true;
      changeRefIndexOnly(index);
    }
  }

  private void changeRefIndexOnly(int index){
    if ( ab1listModel.isEmpty() ) return;
    if (index >= 0 && index < ab1listModel.size()) {
      int old_value = indexForReference;
      indexForReference = index;

     // ------ need to reset reference now in main frame----------
      propertyChangeListeners.firePropertyChange(
          this.REFERENCE_INDEX_CHAGED, old_value,
          indexForReference);
    }
  }

  public String[] getNames() {
    return names;
  }

  public void setNames(String[] names) {
    this.names = names;
  }

  public int getSequenceSize() {
    return sequenceSize;
  }

  /**
   * Zero or negative sizes are ignored, and an equal value fires no event because
   * PropertyChangeSupport skips unchanged values.
   */
  public void setSequenceSize(int newSequenceSize) {
    if ( newSequenceSize <= 0 ) return;

    int oldValue = sequenceSize;
    sequenceSize = newSequenceSize;

    propertyChangeListeners.firePropertyChange(
        this.ALIGNMENTSIZE_VALUE_CHANGED, oldValue,
        sequenceSize);
  }

  public int getCutoffInAlignment() {
    return cutoffInAlignment;
  }

  public void setCutoffInAlignment(int newCutoff) {
    // Values outside 10 to 90 and unchanged values are ignored without firing an event.
    if ( newCutoff < 10 ||  newCutoff > 90 ) return;
    if ( newCutoff == cutoffInAlignment ) return; // equal data

    int oldValue = cutoffInAlignment;
    cutoffInAlignment = newCutoff;

    propertyChangeListeners.firePropertyChange(
        this.CUTOFFINALIGNMENT_VALUE_CHANGED, oldValue,
        cutoffInAlignment);

  }

// -- property listener methods ------------------

  /**
   * Remove a PropertyChangeListener from the listener list.
   * @param l PropertyChangeListener
   */
  public synchronized void removePropertyChangeListener(PropertyChangeListener
      l) {
    propertyChangeListeners.removePropertyChangeListener(l);
  }

  /**
   * Add a PropertyChangeListener to the listener list.
   * @param l PropertyChangeListener
   */
  public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
    propertyChangeListeners.addPropertyChangeListener(l);
  }

  /**
   * Edits to existing elements do not invalidate alignment or results; only adds and removes do.
   */
  public void contentsChanged(ListDataEvent evt) {
  }

  public void intervalAdded(ListDataEvent evt) {
   dataListChanged();
  }

  public void intervalRemoved(ListDataEvent evt) {
    dataListChanged();
  }

  /**
   * Invalidates the alignment and peak results after any add or remove, and clears all derived
   * state once no file is left.
   */
  private void dataListChanged() {
    dataChanged = true;
    alignmentDone = false;
//    ------ reset data -----------
    finalResults = null;
    clearTable();

    // -- reset all related data
    if ( ab1listModel.isEmpty() )
      resetAll();

    // ------ need to reset reference now in main frame----------
    propertyChangeListeners.firePropertyChange(
        this.LIST_DATA_CHANGED, 0, 1);
  }

  /**
   * Returns the store to its starting state except the list model, the current folder and the
   * cutoff.
   */
  private void resetAll(){
    indexForReference = -1;
    alignmentDone = false;
    alignmentMaker = null;
    clearTable();
    refList1 = null;
    refList2 = null;
    snpPeaks = null;
    alignmentMaker = null;
    sequences = null;
    names = null;
    sequenceSize = 0;
    dataChanged = true;
    alignmentDone = false;
    finalResults = null;
  }

}
