/*
 * Plain record for one picked peak: selection case, position and base in the sequence, and trace
 * height. toString prints "SNP" for case 1 and "REF" for any other case, then the fields on one
 * line.
 */
package selveren;

public class PeakItem{
  int peakSelectionCase = 0;
  int locationInSeq = -1;
  String baseInSeq = "";

  int yValue = -1;
  int xValue = -1;
  String base = "";

  boolean isSame = false;

  //for reference peak
  boolean foundPeak = false;

  public PeakItem(){

  }

  public String toString(){
    String text = "";
    text += (peakSelectionCase==1?"SNP":"REF") + " ";
    text += locationInSeq + " ";
    text += baseInSeq + " ";
    text += base + " ";
    text += yValue;
    text +="\n";
    return text;
  }
}
