/*
 * Loads an ABI chromatogram with BioJava's ABITrace and keeps the called sequence, the trace
 * position of each base call and the four per-base intensity traces. It then finds intensity peaks
 * near chosen calls for SNP alleles and for reference bases. The constructors call extractData,
 * and the peak and sequence methods read the arrays it fills, so they fail with a null pointer if
 * loading did not succeed. Each peak search maps a sequence index to a trace position through
 * xCoorForBaseCall, picks the trace for the base, and climbs neighbouring samples until the height
 * falls. sameBaseScore is filled by getReferencePeakItems and read in getReferenceLocation, so a
 * direct call to the latter needs a prior call to the former.
 */
package selveren;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.biojava.nbio.core.sequence.io.ABITrace;

public class AB1DataDecoder{
  /**
   * distaneBetweenTwoPeaks is used both as the step limit of several peak climbs and as the number
   * of trace samples per base when checkOneBase shifts by a base offset; peakRange caps the climb
   * in checkOneAlleleBase.
   */
  final int distaneBetweenTwoPeaks=16,peakRange =5;
  private String ab1FileName = null;
  private File ab1File = null;
  private ABITrace abiTrace = null;
  /**
   * isReference is read by AB1ListRenderer to draw the entry in blue.
   */
  boolean isGoodDataSet=false,isReference=false;
  String sequence=null;
  /**
   * xCoorForBaseCall[i] is the trace sample position of the call at 0-based sequence index i, so
   * it indexes the four y arrays; sameBaseScore is filled per sequence index by
   * getReferencePeakItems.
   */
  int[] xCoorForBaseCall=null,sameBaseScore=null,
             yCoorForA=null,
             yCoorForC=null,
             yCoorForG=null,
             yCoorForT=null;
  /**
   * Loading happens at once; a missing or unreadable file leaves all data null rather than
   * throwing.
   */
  public AB1DataDecoder(String fileName){
    ab1FileName=fileName;
    extractData(  );
  }
  public AB1DataDecoder(File file){
    ab1File=file;
    extractData();
  }
  /**
   * Get the data for 4 base (A,C,G and T) and the sequence of base calls.
   */
  public void extractData(){
    if(ab1File==null){
      // With neither a File nor a non-empty name there is nothing to read, and all data stays
      // null.
      if(ab1FileName==null||ab1FileName.length()==0){return;}
      ab1File = new File(ab1FileName);
    }
    if( !ab1File.exists() ){
      System.out.println("ab1 file "+ab1File.getPath()+" doesn't exist........");
      return;
    }
    try{
      abiTrace=new ABITrace( ab1File );
      xCoorForBaseCall=abiTrace.getBasecalls();
      yCoorForA=abiTrace.getTrace("A");
      yCoorForC=abiTrace.getTrace("C");
      yCoorForG=abiTrace.getTrace("G");
      yCoorForT=abiTrace.getTrace("T");
      // Upper-casing lets the per-base comparisons elsewhere test only 'A', 'C', 'G' and 'T'.
      sequence=abiTrace.getSequence().getSequenceAsString().toUpperCase();
    }
    catch(Exception ex){
      System.out.println("something wrong here..........");
      // Any read error clears every array, so callers see the same null state as for a missing
      // file rather than a half-filled one.
      sequence=null;xCoorForBaseCall=yCoorForA=yCoorForC=yCoorForG=yCoorForT=null;
    }
  }
  public String toString(){
    String fn=ab1File.getName();
    // Drops the last four characters, the extension, so sample.ab1 is shown as sample.
    fn=fn.substring(0,fn.length()-4);
    return fn;
  }
  public String getName(){
    return (ab1File.getName());
  }
  public String getPath(){
    return (ab1File.getPath());
  }

  PeakItem[] getSnpPeakItems(int indexInSeq,PeakItem[] items,int startXValue,int distance){
    // The first allele is searched at the SNP offset alone and the second a further distance trace
    // samples along, so two peaks at one call can be told apart.
    PeakItem p1=getOneAllelePeakItem(items[0],indexInSeq,startXValue,0);
    PeakItem p2=getOneAllelePeakItem(items[1],indexInSeq,startXValue,distance);
    return(new PeakItem[]{p1,p2});
  }

  PeakItem getOneAllelePeakItem(PeakItem pi,int index,int startXValue,int distance){
    char base=pi.base.charAt(0);
    int x=xCoorForBaseCall[index],
             snpOffset=pi.xValue-startXValue;
    if(base=='A'){return checkOneAlleleBase(yCoorForA,x,snpOffset,distance);}
    else if(base=='C'){return checkOneAlleleBase(yCoorForC,x,snpOffset,distance);}
    else if(base=='G'){return checkOneAlleleBase(yCoorForG,x,snpOffset,distance);}
    else if(base=='T'){return checkOneAlleleBase(yCoorForT,x,snpOffset,distance);}
    return null;
  }

  PeakItem checkOneAlleleBase(int[] yCoordinate,int startIndexIn,int offset,int peakDistance){
    PeakItem item=new PeakItem();
    int c=0;
    // The search starts at the call position plus offset plus half the peak distance; e.g. call at
    // 400, offset 3 and distance 10 start at 408.
    int startIndex=startIndexIn+offset+peakDistance/2,index=startIndex-1,lastY=yCoordinate[startIndex],firstX=0,firstY=0;
    // this part is to check the left side of startIndex
    while(  c<peakRange && index>=0){
      if(yCoordinate[index]>=lastY){lastY=yCoordinate[index];index--;
    }
    else{//we just go across one pick
      if(  c>0 ){
        //we found a peak on the left side.
        firstX=index+1;
        firstY=lastY;
        break;
      }
    }
    c++;
  }
  // this part is to check the right side of startIndex
  c=0;lastY=yCoordinate[startIndex];index=startIndex+1;
  int secondY=0,secondX=0;
  while(  c<peakRange && index<yCoordinate.length){
    if(yCoordinate[index]>=lastY){lastY=yCoordinate[index];index++;
  }
    else{//we just go across one pick
      if(  c>0 ){
        //we found a peak on the right side
        secondX=index-1;
        secondY=lastY;
        break;
      }
    }
    c++;
  }
  // The higher side wins and ties go to the left, so left 20 and right 18 give the left peak. A
  // zero height counts as no peak; with neither side found, the start sample is returned with
  // foundPeak false.
  if(  firstY>=secondY&&firstY>0 ){
    //we found a peak on the left side.
    item.yValue=firstY;item.xValue=firstX;item.foundPeak=true;
    return item;
  }
  if(  secondY>0 ){
    //we found a peak on the right side.
    item.yValue=secondY;item.xValue=secondX;item.foundPeak=true;
    return item;
  }
  item.yValue=yCoordinate[startIndex];
  item.xValue=startIndex;
  item.foundPeak=false;
  return item;
}


/**
 * find a PeakItem for the given PeakItem pi's base.
 * The given index is the location in the sequence map
 * The given snpOffset is the distance to the actual snp location (posible +,- or 0)
 */
PeakItem getOnePeakItem(PeakItem pi,int index,int snpOffset,int distance){
  // Unlike getOneAllelePeakItem, the offset here is counted in bases, which checkOneBase turns
  // into trace samples; a base outside A, C, G, T gives null.
  char base=pi.base.charAt(0);
  int x=xCoorForBaseCall[index];
  if(base=='A'){return checkOneBase(yCoorForA,x,snpOffset,distance );}
  else if(base=='C'){return checkOneBase(yCoorForC,x,snpOffset,distance);}
  else if(base=='G'){return checkOneBase(yCoorForG,x,snpOffset,distance);}
  else if(base=='T'){return checkOneBase(yCoorForT,x,snpOffset,distance);}
  return null;
}

PeakItem checkOneBase(int[] yCoordinate,int startIndexIn,int offset,int peakDistance){
  PeakItem item=new PeakItem();
  int c=0;
  // The start is the call position plus 16 times the offset plus half the distance; e.g. call 400,
  // offset -1 and distance 0 start at 384, one base spacing to the left.
  int startIndex=startIndexIn+distaneBetweenTwoPeaks*offset+peakDistance/2,index=startIndex-1,lastY=yCoordinate[startIndex];

  // c grows only when the sample after a step differs from the height just reached, so flat tops
  // don't use up the limit. A fall after a counted step returns that summit at once, before the
  // right side is looked at; a fall before any counted step moves on to the right.
  while(  c<distaneBetweenTwoPeaks && index>=0){
    if(yCoordinate[index]>=lastY){   lastY=yCoordinate[index];index--;if(index>=0 && yCoordinate[index]!=lastY){  c++;}   }
    else{       if(  c>0 ){
      item.yValue=lastY;item.xValue=index+1;//we just go across one pick
      return item;
    }
    else{ break; }
  }
} c=0;
  lastY=yCoordinate[startIndex];index=startIndex+1;
  while(  c<distaneBetweenTwoPeaks && index<yCoordinate.length){
    if(yCoordinate[index]>=lastY){    lastY=yCoordinate[index];index++;if(index<yCoordinate.length && yCoordinate[index]!=lastY){    c++;}    }
    else{      if(  c>0 ){        item.yValue=lastY;item.xValue=index-1;return item;      }else{        break;      }
    } }
  // With no summit on either side, the start sample is returned.
  item.yValue=yCoordinate[startIndex];
   item.xValue=startIndex;
  return item;
}


/**
 * Height of the peak nearest the called base at this 0-based index, using that base's own trace; 0
 * if the called base is not A, C, G or T.
 */
int getValue(int indexInSeq){
  int x=xCoorForBaseCall[indexInSeq];
  char base=sequence.charAt(indexInSeq);
  if(base=='A'){return checkOneBase(yCoorForA,x);}
  else if(base=='C'){return checkOneBase(yCoorForC,x);}
  else if(base=='G'){return checkOneBase(yCoorForG,x);}
  else if(base=='T'){return checkOneBase(yCoorForT,x);}
  return 0;
}

PeakItem getPeak(int indexInSeq,PeakItem peakitem){
  int x=xCoorForBaseCall[indexInSeq];
  char base=peakitem.base.charAt(0);
  // Unlike the other lookups, the channel comes from peakitem's base, and a base outside A, C, G,
  // T returns a fresh PeakItem with only its base fields set.
  PeakItem item=new PeakItem();
  if(base=='A'){item=getPeakForOneBase(yCoorForA,x);}
  if(base=='C'){item=getPeakForOneBase(yCoorForC,x);}
  if(base=='G'){item=getPeakForOneBase(yCoorForG,x);}
  if(base=='T'){item=getPeakForOneBase(yCoorForT,x);}
  item.baseInSeq=""+base;
  item.base=""+base;
  return item;
}

PeakItem getPeakForOneBase(int[] yCoordinate,int startIndex){
  // Same climb as the two-argument checkOneBase, but with a limit of 20 counted steps, and it
  // returns both position and height; the right side is tried when the left neighbour is lower or
  // the left climb runs out.
  int c=0;
  PeakItem item=new PeakItem();
  int index=startIndex-1,lastY=yCoordinate[startIndex];
  while(  c<20 && index>=0){
    if(yCoordinate[index]>=lastY){
      lastY=yCoordinate[index];index--;c++;
    }
    else{ if(  c>0 ){
      item.xValue=index+1;item.yValue=lastY;return item; }
      else{break;}
    }
  }
  //get the right side peak
  c=0;
  lastY=yCoordinate[startIndex];
  index=startIndex+1;

  while(  c<20 && index<yCoordinate.length){
    if(yCoordinate[index]>=lastY){     lastY=yCoordinate[index];index++;c++;
    }
    else{      if(  c>0 ){        item.xValue=index-1;item.yValue=lastY;return item;      }
      else{        break;      }
    }
  }
  item.xValue=startIndex;
  item.yValue=yCoordinate[startIndex];
  return item;
}

int getPeakLocation(int indexInSeq,String base){
  // The position twin of getValue, but the base is given and compared case-insensitively instead
  // of being read from the sequence; 0 for other bases.
  int x=xCoorForBaseCall[indexInSeq];
  if(base.equalsIgnoreCase("A")){return getPeakLocationInOneBase(yCoorForA,x);}
  else if(base.equalsIgnoreCase("C")){return getPeakLocationInOneBase(yCoorForC,x);}
  else if(base.equalsIgnoreCase("G")){return getPeakLocationInOneBase(yCoorForG,x);}
  else if(base.equalsIgnoreCase("T")){return getPeakLocationInOneBase(yCoorForT,x);}
  return 0;
}

int checkOneBase(int[] yCoordinate,int startIndex){
  // Returns the height of the nearest summit: climb left while heights don't fall, at most 16
  // steps; if the first left neighbour is lower or the limit runs out, climb right the same way;
  // failing both, return the start height.
  int c=0;
  int index=startIndex-1,lastY=yCoordinate[startIndex];
  while(  c<distaneBetweenTwoPeaks && index>=0){
    if(yCoordinate[index]>=lastY){      lastY=yCoordinate[index];index--;      c++;    }
    else{      if(  c>0 ){        return lastY;      }
      else{        break;      }
    }
  }
  c=0;lastY=yCoordinate[startIndex];index=startIndex+1;
  while(  c<distaneBetweenTwoPeaks && index<yCoordinate.length){
    if(yCoordinate[index]>=lastY){      lastY=yCoordinate[index];index++;      c++;    }
    else{      if(  c>0 ){        return lastY;      }
      else{        break;      }
    }
  }
  return yCoordinate[startIndex];
}
int getPeakLocationInOneBase(int[] yCoordinate,int startIndex){
  // Same walk as the two-argument checkOneBase, returning the summit's trace position instead of
  // its height.
  int c=0;
  int index=startIndex-1,lastY=yCoordinate[startIndex];
  while(  c<distaneBetweenTwoPeaks && index>=0){
    if(yCoordinate[index]>=lastY){      lastY=yCoordinate[index];index--;      c++;    }
    else{      if(  c>0 ){        return index+1;      }
      else{        break;      }
    }
  }
  c=0;lastY=yCoordinate[startIndex];index=startIndex+1;
  while(  c<distaneBetweenTwoPeaks && index<yCoordinate.length){
    if(yCoordinate[index]>=lastY){      lastY=yCoordinate[index];index++;      c++;    }
    else{      if(  c>0 ){        return index-1;      }
      else{        break;      }
    }
  }
  return startIndex;
}


String getSequence(int size){
  // A size beyond the sequence length returns the whole sequence.
  if(sequence.length()<size){return sequence;}
  return sequence.substring(0,size);
}

String getClosedBaseCalled(int xValue){
  // Walks the call positions in order, keeping the one closest to xValue, and stops at the first
  // call past it; ties go to the later call. E.g. calls at 100, 116, 132 and xValue 110 keep index
  // 0, then 116 is closer (6 against 10) and ends the loop, giving sequence[1].
  int lastIndex=0,currValue=0,lastValue=xCoorForBaseCall[0];
  for( int i=0;i<xCoorForBaseCall.length;i++){
    currValue=xCoorForBaseCall[i];
    if(Math.abs(lastValue-xValue)>=Math.abs(currValue-xValue)){lastIndex=i;lastValue=currValue;}
    if(  currValue>xValue){        break;      }
  }
  String s=""+sequence.charAt(lastIndex);
  return s;
}
/**
 * we want return abotu 4 references per allele
 */
PeakItem[] getReferencePeakItems( PeakItem[] items,int numberOfRef ,int sequenceSize,int leftSideMargin,int rightSideMargin){
  // Scores cover at most sequenceSize bases.
  int size=Math.min(sequenceSize,sequence.length());
  sameBaseScore=new int[size];
  sameBaseScore[0]=0;  
  // set a score which tells how close it is a same base before per base
  for( int i=1;i<size;i++){
    sameBaseScore[i]=0;
    for(int j=i-1;j>=0;j--){
      if(sequence.charAt(j)==sequence.charAt(j+1)){
        if(sameBaseScore[j+1]==0 && sameBaseScore[j]==0){         
          sameBaseScore[j+1]=1;sameBaseScore[j]=1;
          break;
        }
        if(sameBaseScore[j]>sameBaseScore[j+1]){
          sameBaseScore[j+1]=sameBaseScore[j];
        }
        
        else if(sameBaseScore[j+1]==sameBaseScore[j]){
          sameBaseScore[j+1]++;
          break;
        }
        
      }
      else{
        break;
      } 
    } 
  }
  // set a score which tells how close it is a same base before per base for the SNP location
  for( int i=0;i<2;i++){
    // locationInSeq is 1-based, so mid is the 0-based SNP index.
    int mid=items[i].locationInSeq-1;
    if(items[i].base.charAt(0)==sequence.charAt(mid)){
      continue;
    }
    int leftIndex=mid;
    for( int j=mid-1;j>=0;j--){
      if(sequence.charAt(j)==items[i].base.charAt(0)){
        leftIndex=j;
      }
      else{
        break;
      }
    }
    int rightIndex=mid;
    for( int j=mid+1;j<size;j++){
      if(sequence.charAt(j)==items[i].base.charAt(0)){
        rightIndex=j;
      }
      else{
        break;
      }
    }
    // No matching neighbour on either side leaves the scores unchanged.
    if(leftIndex==rightIndex){continue;}
    sameBaseScore[leftIndex]=0;
    // set a score which tells how close it is a same base before per base
    for( int j=leftIndex+1;j<=rightIndex;j++){
      sameBaseScore[j]=0;
      for(int k=j-1;k>=leftIndex;k--){          
        if(sameBaseScore[k+1]==0 && sameBaseScore[k]==0){
          sameBaseScore[k+1]=1;sameBaseScore[k]=1;
          break;
        }          
        if(sameBaseScore[k]>sameBaseScore[k+1]){
          sameBaseScore[k+1]=sameBaseScore[k];
        }else if(sameBaseScore[k+1]==sameBaseScore[k]){
          sameBaseScore[k+1]++;
          break;
        }        
      }
    }
  }


  // The result holds the first allele's references, then the second's, each sorted by sequence
  // position.
  PeakItem[] returnArrA= getReferencePeakItemsForOneAllele(items[0],numberOfRef ,size,leftSideMargin,rightSideMargin  ),
             returnArrB= getReferencePeakItemsForOneAllele(items[1],numberOfRef ,size,leftSideMargin,rightSideMargin);
  PeakItem[] returnArr=new PeakItem[returnArrA.length+returnArrB.length];
  for( int i=0;i<returnArrA.length;i++){returnArr[i]=returnArrA[i];}
  for( int i=0;i<returnArrB.length;i++){returnArr[returnArrA.length+i]=returnArrB[i];}
  return returnArr;
}
PeakItem[] getReferencePeakItemsForOneAllele( PeakItem item,int numberOfRef ,int sequenceSize,int leftSideDistance,int rightSideDistance){
  // Sorting the chosen indices gives references in sequence order; each is measured at its call's
  // trace position and stored back with a 1-based location.
  int[] refPeaks=getReferenceLocation(item,numberOfRef,sequenceSize,leftSideDistance,rightSideDistance);
  Arrays.sort(  refPeaks);
  PeakItem[] returnArr=new PeakItem[refPeaks.length];
  char base=item.base.charAt(0);
  for( int i=0;i<refPeaks.length;i++){

    int x=xCoorForBaseCall[refPeaks[i]];
    returnArr[i]=findOnePeakItem(base,x);
    returnArr[i].locationInSeq=refPeaks[i]+1;
  }
  return returnArr;
}

PeakItem[] getLeftSideReferencePeakItemsForOneAllele(PeakItem item,int numberOfRef ,int sequenceSize,int maxBaseToGo){
  // Takes up to half of numberOfRef matching bases scanning left from the base before the SNP,
  // never reaching index 40 or below, then fills the rest scanning right from the base after it
  // for up to 40 positions. E.g. numberOfRef 4 with one match on the left takes up to three on the
  // right; unfilled slots stay null.
  PeakItem[] returnArr=new PeakItem[numberOfRef];
  int snpLocation=item.locationInSeq;
  char base=item.base.charAt(0);
  int foundItemNum=0;
  for( int i=snpLocation-2;i>40 ;i--){
    if(base==sequence.charAt(i)){
      int x=xCoorForBaseCall[i];
      returnArr[foundItemNum]=findOnePeakItem(base,x);
      returnArr[foundItemNum].locationInSeq=i+1;
      foundItemNum++;
      if(foundItemNum>=numberOfRef/2){break;}
    }
  }
  for( int i=snpLocation;i<snpLocation+40 && i<sequenceSize;i++){
    if(base==sequence.charAt(i)){
      int x=xCoorForBaseCall[i];
      returnArr[foundItemNum]=findOnePeakItem(base,x);
      returnArr[foundItemNum].locationInSeq=i+1;
      foundItemNum++;
      if(foundItemNum>=numberOfRef){break;}
    }
  }
  return returnArr;
}

/**for one base at an index, return a PeakItem found at this index*/
public PeakItem findOnePeakItem(char base,int xCoor){
  // x and y stay -1 for a base outside A, C, G, T. The peak position comes from
  // PeakFinder.checkOneBase on that base's trace, and the height is read there; foundPeak and
  // peakSelectionCase 2 are set whatever the search found.
  int newX=-1,newY=-1;
  if(base=='A'){PeakFinder pf=new PeakFinder();pf.valueY=yCoorForA[xCoor];pf.base=""+base;newX=pf.checkOneBase(yCoorForA,xCoor);newY =yCoorForA[newX];}
  if(base=='C'){PeakFinder pf=new PeakFinder();pf.valueY=yCoorForC[xCoor];pf.base=""+base;newX=pf.checkOneBase(yCoorForC,xCoor);newY =yCoorForC[newX];}
  if(base=='G'){PeakFinder pf=new PeakFinder();pf.valueY=yCoorForG[xCoor];pf.base=""+base;newX=pf.checkOneBase(yCoorForG,xCoor);newY =yCoorForG[newX];}
  if(base=='T'){PeakFinder pf=new PeakFinder();pf.valueY=yCoorForT[xCoor];pf.base=""+base;newX=pf.checkOneBase(yCoorForT,xCoor);newY =yCoorForT[newX];}
  PeakItem pi=new PeakItem();
  pi.base=""+base;
  pi.baseInSeq=""+base;
  pi.foundPeak=true;
  pi.peakSelectionCase=2;
  pi.xValue=newX;
  pi.yValue=newY;
  return(pi);
}
int[] getReferenceLocation(PeakItem item,int numberOfRef ,int sequenceSize,int left,int right){
  // The window from l up to r spans left bases before and right bases after the 0-based SNP index,
  // keeping out indices 0 to 40. Past the start, the shortfall moves to the right end: SNP 50,
  // left 20, right 20, size 300 give l 30 and r 70, then r 81 and l 41. Past the end, it moves
  // left, not below 41.
  int indexSnpLocation=item.locationInSeq-1;
  int l=indexSnpLocation-left;
  int r=indexSnpLocation+right;
  if(l<=40 && r<sequenceSize){//if  the range goes over left bound
    r=Math.min(r+(41-l),sequenceSize);
    l=41;
  }
  else if(r>=sequenceSize && l>40){//if  the range goes  over right bound
    l=Math.max(l-(r-sequenceSize+1),41);
    r=sequenceSize-1 ;
  }
  else if(l<=40 && r>=sequenceSize){//if  the range goes  over left bound and nearly covers  the whole sequence
    r=sequenceSize-1 ;
    l=41;
  }

  // Candidates are positions holding the allele's base, the SNP excluded, each carrying its
  // distance and same-base score for ReferencePeak's ordering.
  ArrayList list=new ArrayList();
  char base=item.base.charAt(0);
  for( int i=l;i<r;i++){
    if(i==indexSnpLocation){continue;}
    if(sequence.charAt(i)==base){
      ReferencePeak rp=new ReferencePeak();
      rp.DistanceFromSNP=Math.abs(indexSnpLocation-i);
      rp.sameBaseScore=sameBaseScore[i];
      rp.locationInSequence=i;
      list.add(rp);
    }
  }
  Collections.sort(list);

  // The number of candidates with score 0 and with score 1 decides how many are returned.
  int count0=0,count1=0;
  for( int i=0;i<list.size();i++){
    ReferencePeak rp=(ReferencePeak)list.get(i);
    if(rp.sameBaseScore==0){count0++;}
    else if(rp.sameBaseScore==1){count1++;}
  }        

  // Up to six when at least four have score 0, else four when four are available, else all: count0
  // 8 gives 6, count0 2 with count1 3 gives 4, three candidates give 3. The first returnNum in
  // sorted order are taken, whatever their scores.
  int returnNum=0;
  if(count0 >=4){returnNum=(count0>6)?6:count0;}
  else if(count0+count1>=4){returnNum=4;}
  else if(list.size()>=4){returnNum=4;}
  else{returnNum=list.size();}
  int[] returnArr=new int[returnNum];
  for( int i=0;i<returnArr.length;i++){
    ReferencePeak rp=(ReferencePeak)list.get(i);
    returnArr[i]=rp.locationInSequence;

  }
  return(returnArr);
}

}
