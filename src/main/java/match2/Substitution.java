package match2;

abstract class Substitution {

    /**
     *   The residue scores, indexed by residue character codes:
     *   score[code1][code2] = score[code2][code1] for all pairs of
     *   residues. Both the character and the character + 32 map to
     *   the same score.
     */
    public int[][] score;

    /**
     * Fills the score table from a residue string and a lower-triangular
     * matrix of scores, where residuescores[i][j] is the score for the
     * residues at positions i and j (j <= i) of residues.
     */
    void buildscore(String residues,
			   int[][] residuescores) {

	// Codes must stay below 127 even after adding 32. For ASCII capitals, +32 gives the lower-case
	// letter, so lookups ignore case.
	score = new int[127][127];

	for(int i = 0; i < residues.length(); i++) {
	    char res1 = residues.charAt(i);
	    // Only the lower triangle is read, and each pair is written both ways.
	    for(int j = 0; j <= i; j++) {
		char res2 = residues.charAt(j);
		score[res1][res2] =
		    score[res2][res1] =
		    score[res1+32][res2+32] =
		    score[res2+32][res1+32] =
		    score[res1][res2+32] =
		    score[res2+32][res1] =
		    score[res2][res1+32] =
		    score[res1+32][res2] = residuescores[i][j];
	    }
	}

    }

    public abstract String getResidues();
}
