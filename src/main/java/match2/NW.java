package match2;

/**
 * Global pairwise alignment (Needleman-Wunsch) with a linear gap cost: every gap position costs
 * d. F holds the best scores and B the cell each score was reached from.
 */
class NW {

    Substitution sub;
    int d;
    String seq1;
    String seq2;
    int[][] F;
    Traceback[][] B;

    public NW(Substitution sub, int d, String seq1, String seq2) {
        this.sub = sub;
        this.d = d;
        this.seq1 = seq1;
        this.seq2 = seq2;
        int n = seq1.length();
        int m = seq2.length();
        F = new int[n + 1][m + 1];
        B = new Traceback[n + 1][m + 1];
        for (int i = 1; i <= n; i++) {
            F[i][0] = -d * i;
            B[i][0] = new Traceback2(i - 1, 0);
        }
        for (int j = 1; j <= m; j++) {
            F[0][j] = -d * j;
            B[0][j] = new Traceback2(0, j - 1);
        }
        for (int i = 1; i <= n; i++) {
            for (int j = 1; j <= m; j++) {
                int match = F[i - 1][j - 1] + sub.score[seq1.charAt(i - 1)][seq2.charAt(j - 1)];
                int gapInSeq2 = F[i - 1][j] - d;
                int gapInSeq1 = F[i][j - 1] - d;
                // On ties a match is preferred, then a gap in the second sequence.
                if (match >= gapInSeq2 && match >= gapInSeq1) {
                    F[i][j] = match;
                    B[i][j] = new Traceback2(i - 1, j - 1);
                } else if (gapInSeq2 >= gapInSeq1) {
                    F[i][j] = gapInSeq2;
                    B[i][j] = new Traceback2(i - 1, j);
                } else {
                    F[i][j] = gapInSeq1;
                    B[i][j] = new Traceback2(i, j - 1);
                }
            }
        }
    }

    public int getScore() {
        return F[seq1.length()][seq2.length()];
    }

    /**
     * Writes the aligned first sequence, then the aligned second one, each on its own line with
     * '-' for gaps. Nothing else is written, since readers split the output at the first newline.
     */
    public void domatch(Output out, String msg) {
        StringBuffer res1 = new StringBuffer();
        StringBuffer res2 = new StringBuffer();
        int i = seq1.length();
        int j = seq2.length();
        while (i > 0 || j > 0) {
            Traceback tb = B[i][j];
            res1.append(tb.i < i ? seq1.charAt(i - 1) : '-');
            res2.append(tb.j < j ? seq2.charAt(j - 1) : '-');
            i = tb.i;
            j = tb.j;
        }
        out.println(res1.reverse().toString());
        out.println(res2.reverse().toString());
    }
}
