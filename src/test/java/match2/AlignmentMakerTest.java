/*
 * Checks AlignmentMaker on short DNA lists. The tests cover the score of each row and its
 * percentage, the gaps that an insertion in one row adds to every other row and to the consensus,
 * and how the cutoff selects rows and can be reset.
 */
package match2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AlignmentMakerTest {

    /**
     * getAlignments returns StringBuffers, which assertArrayEquals would compare by identity, so
     * they are turned into Strings first.
     */
    String[] rows(AlignmentMaker maker) {
        StringBuffer[] alignments = maker.getAlignments();
        String[] rows = new String[alignments.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = alignments[i].toString();
        }
        return rows;
    }

    @Test
    public void scoresAreBlosum50WithEightPerGapPosition() {
        AlignmentMaker maker = new AlignmentMaker(new String[] {"ACGT", "AGT", "ACGTT"}, 0, 0);
        // A-A 5, C-C 13, G-G 8, T-T 5; one gap position costs 8
        assertArrayEquals(new int[] {31, 10, 23}, maker.getScores());
        // Each percentage is the row's score over the first row's score, rounded down: 10/31 =
        // 32.3 gives 32, and 23/31 = 74.2 gives 74.
        assertArrayEquals(new int[] {100, 32, 74}, maker.getScoreInPercent());
    }

    @Test
    public void insertionsWidenTheReferenceForEveryRow() {
        AlignmentMaker maker = new AlignmentMaker(new String[] {"ACGTAC", "ACGTAGC", "ACTAC"}, 0, 0);
        assertArrayEquals(new String[] {"ACGTA-C", "ACGTAGC", "AC-TA-C"}, rows(maker));
        assertEquals("ACGTA-C", maker.getConsensus().toString());
        // Column 5, where the first row has a gap, is expected to count 0; column 2, where only
        // the last row has a gap, counts 2.
        assertArrayEquals(new int[] {3, 3, 2, 3, 3, 0, 3}, maker.baseCount);
    }

    @Test
    public void cutoffSelectsRowsAboveIt() {
        String[] sequences = {"ACGTACGTACGT", "ACGTACGTACGA", "TTTTGGGGAAAA"};
        AlignmentMaker maker = new AlignmentMaker(sequences, 0, 70);
        assertArrayEquals(new int[] {1, 1, 0}, maker.getSelectedList());
        // an unselected row stays unaligned
        assertEquals(sequences[2], rows(maker)[2]);
        int percent = maker.getScoreInPercent()[1];
        // Setting the cutoff to row 1's own percentage deselects that row, so a row has to lie
        // strictly above the cutoff.
        maker.resetSelectionList(percent);
        assertArrayEquals(new int[] {1, 0, 0}, maker.getSelectedList());
        maker.resetSelectionList(5);
        // Neither 5 nor 101 changes the selection, so both values are ignored.
        maker.resetSelectionList(101);
        assertArrayEquals(new int[] {1, 0, 0}, maker.getSelectedList());
        // Cutoff 10 selects row 1 again, but the dissimilar row 2 is still left out.
        maker.resetSelectionList(10);
        assertArrayEquals(new int[] {1, 1, 0}, maker.getSelectedList());
    }
}
