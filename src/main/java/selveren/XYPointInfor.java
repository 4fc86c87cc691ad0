package selveren;

/**
 * Information about a point of the trace at a position on the panel
 */
 public class XYPointInfor{

  int yValue=0;
  /**
   * An empty base marks a position outside the trace, so no value is shown and no peak is picked.
   */
  String base="";
  String baseInSeq="";
  int locationInSeq=0;
  int xValue=0;

  boolean isPeak=false;
  int xCoordinateOnPanel=0;
  int yCoordinateOnPanel=0;

  public XYPointInfor(){};
  public XYPointInfor(int yvalue, String baseIn, boolean ispeak){
     yValue=yvalue;
     base=baseIn;
     isPeak=ispeak;
  }

}//end of XYPointInfor
