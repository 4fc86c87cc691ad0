/*
 * Given a clicked point on the four base traces, picks the trace whose height lies at or just
 * above the click and snaps to the nearby peak of that trace. The constructor truncates the
 * coordinates to int and runs processAll at once, filling valueY, indexInSeq and base. x must be a
 * valid index into all four trace arrays of ab1.
 */
package selveren;

import java.util.Arrays;
import java.util.Comparator;

public class PeakFinder{
  AB1DataDecoder ab1 = null;
  int x = 0;
  int y = 0;
  int valueY = 0;
  int indexInSeq = 0;
  String base = " ";

  int MINI = 200;

  public PeakFinder(){
  }

  public PeakFinder(AB1DataDecoder dataIn, double xIn, double yIn) {

    this.ab1 = dataIn;

    this.x = (int)xIn;
    this.y = (int)yIn;

    processAll();

  }

  void processAll(){

    getDistanceInY(ab1.yCoorForA);

    XYPoint[] yList = new XYPoint[4];

    XYPoint xy = new XYPoint(ab1.yCoorForA[x], "A", ab1.yCoorForA);
    yList[0] = xy;

    xy = new XYPoint(ab1.yCoorForC[x], "C", ab1.yCoorForC);
    yList[1] = xy;

    xy = new XYPoint(ab1.yCoorForG[x], "G", ab1.yCoorForG);
    yList[2] = xy;

    xy = new XYPoint(ab1.yCoorForT[x], "T", ab1.yCoorForT);
    yList[3] = xy;

    Arrays.sort(yList, new Comparator() {
                           public int compare(Object first, Object second) {
                             XYPoint firstPoint = (XYPoint)first;
                             XYPoint secondPoint = (XYPoint)second;

                             return firstPoint.yCoor-secondPoint.yCoor;
                           }
                         });

    // Takes the lowest trace whose height at x is at least y, or the tallest if all are lower.
    // Example: A 50, C 120, G 300, T 80 with y 100 sort to A, T, C, G and pick C.
    int index = yList.length-1;
    for (int i = 0; i < yList.length; i++) {
      if(yList[i].yCoor >= y){
        index = i;
        break;
      }
    }
    XYPoint p = yList[index];
    int index2 = checkOneBase(p.yCoorAll, x);
    valueY = p.yCoorAll[index2];
    indexInSeq = index2;
    base = p.base;

  }

   /**
    * Climbs from the start index to the nearby local maximum of the trace.
    *
    * @param yCoordinate int[]
    * @param startIndex int
    * @return int
    */
  int checkOneBase(int[] yCoordinate, int startIndex) {

    int c = 0;

    // Walks left up to five steps while values stay equal or rise, returning the last point
    // reached once a drop follows movement. A drop on the first left step, or a walk that runs
    // out, moves on to the right walk, which takes up to ten non-falling steps and returns the
    // point before the first drop. Example: values 3,5,7,6 from index 1 return 2.
    int index = startIndex - 1;
    int lastY = yCoordinate[startIndex];
    //check to left
    while(c<5 && index >= 0){
      if (yCoordinate[index] >= lastY) {
        lastY = yCoordinate[index];
        index--;
        c++;
      }
      else{
        if (c > 0)
          return index+1;
        else
          break;
      }
    }

    c = 0;
    lastY = yCoordinate[startIndex];
    //check to right
    index = startIndex + 1;
    while(c<10 && index < yCoordinate.length){
      if(yCoordinate[index] < lastY)
        return index-1;
      else{
        lastY = yCoordinate[index];
      }
      index++;
      c++;
    }
    return startIndex;

  }

  private int getDistanceInY(int[] list) {
    return list[x] - y;
  }

}
