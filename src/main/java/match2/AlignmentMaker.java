/*
 * Builds a multiple alignment by aligning each input sequence against one reference sequence, then
 * merging those pairwise alignments onto one widened reference row. process aligns every sequence,
 * expresses each score as a percentage of the reference's own score, and selects sequences above
 * the cut-off. computeAll builds finalRef from the selected alignments, projects each selected
 * target onto it, pads rows to equal length and counts matches per column. All stages share arrays
 * indexed like sequenceList.
 */
package match2;

public class AlignmentMaker {
    //global variable
    int refIndex = 0;
    Substitution sub = new Blosum50();
    String [] sequenceList = null;
    String refSeq = null;
    /**
     * For each sequence, the alignment column of every reference residue; -1 until
     * readOneAlignment fills it.
     */
    int [][] refRes=null;
    String [] refs= null;
    String [] targets = null;
    StringBuffer[] multAlignments = null;
    public StringBuffer finalRef = new StringBuffer();
    /**
     * Per column of finalRef, how many selected rows match the reference row's character there; 0
     * where the reference row has a gap.
     */
    public int[] baseCount = null;
    int[] scores = null;
    int[] percent = null;
    /**
     * 1 marks a sequence as merged into the alignment; an unselected row keeps its raw sequence.
     */
    int[] selectedInfo = null;
    int sequenceNumInAlignment = 0;
    int minInAlignment = 70;

    public AlignmentMaker(String [] seqIn, int refIndexIn, int cutOffInAlignment) {
        refIndex = refIndexIn;
        sequenceList = seqIn;
        minInAlignment = cutOffInAlignment;
        process();
    }

    public StringBuffer[] getAlignments() {
        return multAlignments;
    }

    public StringBuffer getConsensus() {
        return finalRef;
    }

    public int[] getScores() {
        return scores;
    }

    public int[] getScoreInPercent() {
        return percent;
    }

    public int[] getSelectedList() {
        return selectedInfo;
    }

    void process() {

        // refSeq stays null if refIndex is outside the list.
        for (int i = 0; i < sequenceList.length; i++) {
            if (refIndex == i) {
                refSeq = sequenceList[i];
                break;
            }
        }

        // Must run before the alignments, since readOneAlignment writes into refRes rows.
        initializeMetrix();

        refs = new String[sequenceList.length];
        targets = new String[sequenceList.length];
        multAlignments = new StringBuffer[sequenceList.length];
        scores = new int[sequenceList.length];
        percent = new int[sequenceList.length];
        selectedInfo = new int[sequenceList.length];

        for (int i = 0; i < multAlignments.length; i++) {
            multAlignments[i] = new StringBuffer();
            scores[i] = 0;
            percent[i] = 0;
            selectedInfo[i] = 0;
        }

        //get alignments
        for (int i = 0; i < sequenceList.length; i++) {
            readOneAlignment(i);
        }

        //get scores
        double fullSize = scores[refIndex];
        for (int i = 0; i < sequenceList.length; i++) {
            percent[i] = (int)(100.00 * scores[i]/fullSize);
                // A cut-off of 0 selects every sequence; otherwise a percent equal to the cut-off
                // is excluded.
                if (percent[i] <= minInAlignment && minInAlignment != 0) {
                    selectedInfo[i] = 0;
                } else {
                    selectedInfo[i] = 1;
                }
        }

        computeAll();
    }

    /**
     * Values outside 10..100 are ignored. Only selectedInfo changes, so the alignments and
     * consensus reflect the new selection once computeAll runs again.
     */
    public void resetSelectionList(int miniValue) {
	if (miniValue < 10 || miniValue > 100) {
	    return;
	}
	minInAlignment = miniValue;
	for (int i = 0; i < sequenceList.length; i++) {
	    if (percent[i] > minInAlignment) {
		selectedInfo[i] = 1;
	    } else {
		selectedInfo[i] = 0;
	    }
	}
    }

    public void computeAll() {
        // finalRef must exist before processOneAlignment projects targets onto it.
        setFinalRef();
        for (int i = 0; i < sequenceList.length; i++) {
            multAlignments[i] = new StringBuffer();

            if (selectedInfo[i] == 0) {
                multAlignments[i].append(sequenceList[i]);
            } else {
                processOneAlignment(i);
            }
        }

        // Selected rows get trailing '-' up to the longest selected row, so columns line up for
        // computeConsensus.
        int max = 0;
        for (int i = 0; i < multAlignments.length; i++) {
            if (selectedInfo[i] != 0) {
                max = Math.max(max, multAlignments[i].length());
            }
        }
        int gap = 0;
        for (int i = 0; i < multAlignments.length; i++) {
            if (selectedInfo[i] != 0) {
                gap = max - multAlignments[i].length();
                multAlignments[i].append(getGap(gap));
            }
        }
        computeConsensus();
    }

    void initializeMetrix() {
        // Leaves refRes null when there is no reference or no sequences.
        if (refSeq == null || sequenceList == null) {
            return;
        }
        if (refSeq.length() == 0 || sequenceList.length == 0) {
            return;
        }
        refRes = new int[sequenceList.length][];
        for(int i = 0; i < refRes.length; i++){
            refRes[i] = new int[refSeq.length()];
            for(int j = 0; j < refSeq.length(); j++){
                refRes[i][j] = -1;
            }
        }
    }

    void readOneAlignment(int indexInList) {
        String target = sequenceList[indexInList];
        StringBuffer outa = new StringBuffer();
        Output out = new SequeceAlignmentOutput(outa);
        NW nw =new NW(sub,8,refSeq,target);
        nw.domatch(out, "GLOBAL ALIGNMENT");
        scores[indexInList] = nw.getScore();
        // The aligner's text is split into aligned reference and aligned target at the first
        // newline; without one, refs, targets and refRes stay unset for this index.
        int index = outa.indexOf("\n");
        if (index < 0) {
            return;
        }

        String r1 = outa.substring(0, index).trim();
        String r2 = outa.substring(index + 1).trim();
        refs[indexInList] = r1;
        targets[indexInList] = r2;
        index = 0;
        //record positions in each alignment
        for (int i = 0; i < r1.length(); i++) {
            // Maps the k-th reference residue to its column; e.g. reference row "A--C" gives [0,
            // 3].
            if (r1.charAt(i) != '-') {
                refRes[indexInList][index] = i;
                index++;
            }
        }
    }

    void setFinalRef() {
        finalRef = new StringBuffer();
        int len = refSeq.length();
        int dif = 0;
        int frontGap = 0;
        //compute front gaps in ref size using all alignments
        for (int j = 0; j < refRes.length; j++) {
            // The largest column of the first reference residue among selected alignments becomes
            // finalRef's leading gap.
            if (selectedInfo[j] != 0) {
                dif = refRes[j][0];
                frontGap = Math.max(frontGap, dif);
            }
        }
        finalRef.append(getGap(frontGap));
        int max = 0;
        // Between residues i and i+1, the widest column distance over selected alignments, minus
        // one, is inserted as '-'; e.g. rows "A--C" and "AC" give distances 3 and 1, so finalRef
        // becomes "A--C".
        for(int i = 0; i < len-1; i++){
            max = 0;
            for(int j = 0; j < refRes.length; j++){
                if (selectedInfo[j] != 0) {
                    dif = refRes[j][i+1] - refRes[j][i];
                    max = Math.max(max, dif);
                }
            }
            finalRef.append(refSeq.charAt(i)+getGap(max-1));
        }
        finalRef.append(refSeq.charAt(len-1));

    }

    /**
     * Zero or negative sizes give an empty string.
     */
    String getGap(int size) {
        if (size < 0) return "";
        String r = "";
        for (int i = 0; i < size; i++) {
            r += "-";
        }
        return r;
    }

    /**
     * Walks finalRef counting its gaps; at each reference residue it scans this ref row, gathering
     * target characters under ref gaps (each lowering gap) up to the next ref residue, then writes
     * the remaining gap as '-' before them. E.g. finalRef "A--C", ref "AC", target "AG" yields
     * "A--G".
     */
    void processOneAlignment(int indexInList) {
        String ref = refs[indexInList];
        String target = targets[indexInList];
        StringBuffer finalTarget = new StringBuffer();

        int refIndex = 0;
        char cha1 = ' ';
        int gap = 0;
        String element = "";
        for (int i = 0; i < finalRef.length(); i++) {
            cha1 = finalRef.charAt(i);
            if (cha1 != '-') {
                element = "";
                for (int j = refIndex; j < ref.length(); j++) {

                    if (ref.charAt(j) != '-') {
                        element += target.charAt(j);
                        finalTarget.append(getGap(gap) + element);
                        refIndex = j + 1;
                        break;
                    } else {
                        gap--;
                        element += target.charAt(j);
                    }
                }
                // Reset after each reference residue so gaps are counted per stretch.
                gap = 0;
            } else {
                gap++;
            }

        }
        // append whatever remains after the last reference residue
        for (int j = refIndex; j < ref.length(); j++) {
            // Target characters after the last reference residue are kept unchanged.
            finalTarget.append(target.charAt(j));
        }
        multAlignments[indexInList] = finalTarget;
    }

    private void computeConsensus() {
        baseCount = new int[finalRef.length()];
        char ch = ' ';
        int count = 0;
        for (int i = 0; i < baseCount.length; i++) {
            ch = multAlignments[refIndex].charAt(i);
            if (ch == '-') {
                baseCount[i] = 0;
                continue;
            }
            count = 0;
            for (int j = 0; j < multAlignments.length; j++) {
                // The reference row counts itself when it is selected.
                if (selectedInfo[j] != 0) {//selected
                    if (ch == multAlignments[j].charAt(i)) {
                        count++;
                    }
                }
            }
            baseCount[i] = count;
        }
    }

    public AlignmentMaker(String fileName) {
        process();
    }
    public static void main(String[] args) {
    }
}
