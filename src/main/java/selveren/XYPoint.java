package selveren;

/**
 * A class for extracting value from the array in the direction of horizonteal
 */
public class XYPoint{

int yCoor=0;
String base="N";
/**
 * yCoorAll keeps every y value at this position beside the chosen yCoor and base; base defaults to
 * "N".
 */
int[] yCoorAll=null;

public XYPoint(){}

public XYPoint(int y, String baseIn, int[] yAll){
    yCoor=y;
    base=baseIn;
    yCoorAll=yAll;

  }

}//end of class XYPoint
