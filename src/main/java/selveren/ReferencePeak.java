/*
 * Candidate reference peak ordered by lower sameBaseScore first, then by smaller DistanceFromSNP
 * on a tie; height and meanHeight play no part.
 */
package selveren;

public class ReferencePeak implements Comparable{
  public int locationInSequence = -1;
  public int DistanceFromSNP = -1;
  public int height = 1;
  public int sameBaseScore = 0;
  public int meanHeight = 0;

  public ReferencePeak() {
  }

  /**
   * Example: equal scores with distances 3 and 7 return -4, so the first peak sorts earlier.
   */
  public int compareTo(Object obj) {
    ReferencePeak that = (ReferencePeak)obj;

    if(that.sameBaseScore != this.sameBaseScore)
        return this.sameBaseScore - that.sameBaseScore;

    if(that.DistanceFromSNP != this.DistanceFromSNP )
        return this.DistanceFromSNP - that.DistanceFromSNP;

    return 0;
  }
}
