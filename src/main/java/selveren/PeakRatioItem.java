/*
 * Holds one named peak ratio with optional allele data; fields the constructor does not set stay
 * at -1 or null.
 */
package selveren;

public class PeakRatioItem {
  public String name = null;
  public String index = null;
  public int toDoIndex = 0;
  public double peakRatio = -1;
  public double alleleRatio = -1;
  public String alleleA = null;
  public String alleleB = null;

  public PeakRatioItem(String name, double peakRatio) {
    this.name = name;
    this.peakRatio = peakRatio;
  }
}
