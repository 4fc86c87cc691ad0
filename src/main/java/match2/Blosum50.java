/*
 * Reads the BLOSUM50 scores of the twenty amino acids from biojava-core and passes them to the
 * inherited buildscore as a lower triangle, indexed by the order of residues.
 */
package match2;

import org.biojava.nbio.core.alignment.matrices.SubstitutionMatrixHelper;
import org.biojava.nbio.core.alignment.template.SubstitutionMatrix;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.template.CompoundSet;

/**
 * The BLOSUM50 substitution scores, taken from biojava-core.
 */
class Blosum50 extends Substitution {

    /**
     * The position of a letter here is its row and column index in residuescores.
     */
    private String residues = "ARNDCQEGHILKMFPSTWYV";

    public String getResidues() {
        return residues;
    }

    public Blosum50() {
        SubstitutionMatrix<AminoAcidCompound> matrix = SubstitutionMatrixHelper.getBlosum50();
        CompoundSet<AminoAcidCompound> compounds = matrix.getCompoundSet();
        // Lower triangle: row i holds the scores of residue i with residues 0..i.
        int[][] residuescores = new int[residues.length()][];
        for (int i = 0; i < residues.length(); i++) {
            // Storing only j <= i is enough because BLOSUM50 is symmetric; for example, row 2 (N)
            // holds N-A, N-R and N-N.
            residuescores[i] = new int[i + 1];
            AminoAcidCompound res1 = compounds.getCompoundForString(residues.substring(i, i + 1));
            for (int j = 0; j <= i; j++) {
                AminoAcidCompound res2 = compounds.getCompoundForString(residues.substring(j, j + 1));
                residuescores[i][j] = matrix.getValue(res1, res2);
            }
        }
        buildscore(residues, residuescores);
    }
}
