/*
 * Turns the peak table model into tab-separated report text and, for normalization, into a header
 * and a body of allele ratio strings. The getters build their result on first use and cache it in
 * fields until those are reset. doNormalization scales each selected row's two SNP peak heights by
 * how that row's reference peak means compare with the means over all selected rows. It then
 * reports normalized and raw ratios in both directions.
 */
package selveren;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class DataNormalization {
	DataStore myData = null ;
	

	PeakTableModel tableModel = null;
	
	final DecimalFormat df = new DecimalFormat("#.###");
	
	final String EOL = "\n";
	final String T = "\t";
	StringBuffer tableString = null;
	StringBuffer normalizedString = null;	
	
	String[] tableHeader = null;
	String[][] tableBody = null;

	public DataNormalization(DataStore data) {
		myData = data;
		tableModel = data.tableModel;
	}	
	String getTalbeString(){
		if (tableString == null){
			tableToString();
		}
		return tableString.toString();	
	}
	
	/**
	 * When finalResults is null, doNormalization returns before allocating the arrays, so this
	 * getter and getNormalizedTableBody return null.
	 */
	String[] getNormalizedTableHeader(){
		if ( tableHeader == null){
			doNormalization();
		}
		return tableHeader;
	}
	
	String[][] getNormalizedTableBody(){
		if ( tableBody == null){
			doNormalization();
		}
		return tableBody;
	}
	
	String getNormalizeString(){
		if (normalizedString == null){
			doNormalization();
		}	
		return normalizedString.toString();	
	}	
	
	void tableToString() {
		PeakItem[][] finalResults = myData.finalResults; 
		
		int[] listSize = new int[2];
		listSize[0] = myData.refList1.size();
		listSize[1] = myData.refList2.size();
		// Without results or rows the text stays empty.
		tableString = new StringBuffer();
		if (finalResults == null) { return;}
		
		Vector dataVector = tableModel.getDataVector();	
		if (dataVector == null || dataVector.isEmpty()){
			return; 
		}
		Vector row = null;
		PeakItem p = null;
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM. yyyy, HH:mm", Locale.US);		
		Date today = new Date();
		tableString = new StringBuffer(sdf.format(today));		
		
		String[] info = myData.getHeadInformation();
		int size = info.length;
		tableString.append(myData.getInforamtion() + EOL);
		tableString.append(info[size-2] + T + info[size-1] + EOL);
		// Header entries hold the list 1 names, then the list 2 names, then two more at the end;
		// both loops also stop at the array length.
		for(int i=0; i<listSize[0] && i<size; i++){
			tableString.append( info[i] + T);
		}
		tableString.append(EOL);		
		for(int i=listSize[0]; i<listSize[0]+listSize[1]&&i<size; i++){
			tableString.append( info[i] + T);
		}
		tableString.append(EOL +EOL);
		
		for (int i=0; i< dataVector.size(); i++){
			row = (Vector) dataVector.get(i);
			for (int j = 0; j<row.size(); j++){
				// The first three model columns are written as they are; every later cell holds a
				// PeakItem, and only its peak height is written.
				if (j < 3){
					tableString.append(row.get(j) + T);
				}else{
					p = (PeakItem)row.get(j);
					tableString.append(p.yValue + T);
				}
			}
			tableString.append(EOL);
		}
	}
	
	void doNormalization(){
		PeakItem[][] finalResults = myData.finalResults; 
				
		int[] listSize = new int[2];
		listSize[0] = myData.refList1.size();
		listSize[1] = myData.refList2.size();
		normalizedString = new StringBuffer();
		if (finalResults == null) { return;}
		
		Vector dataVector = tableModel.getDataVector();	
		int sampleNum = dataVector.size();
		tableHeader = new String[6];
		tableBody = new String[sampleNum][6];
		
		if (dataVector == null || dataVector.isEmpty()){
			return; 
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM. yyyy, HH:mm", Locale.US);		
		Date today = new Date();
		normalizedString = new StringBuffer(sdf.format(today));		
		
		String[] info = myData.getHeadInformation();
		int size = info.length;
		normalizedString.append(myData.getInforamtion() + EOL);
		normalizedString.append(info[size-2] + T + info[size-1] + EOL);		
		for(int i=0; i<listSize[0] && i<size; i++){
			normalizedString.append( info[i] + T);
		}
		normalizedString.append(EOL);		
		for(int i=listSize[0]; i<listSize[0]+listSize[1]&&i<size; i++){
			normalizedString.append( info[i] + T);
		}
		normalizedString.append(EOL +EOL);
				
		String base1 = myData.snpPeaks[0].base;
		String base2 = myData.snpPeaks[1].base;
		normalizedString.append("#seq" + T + "sequence" + T);
		normalizedString.append(base1 + "/" + base2 + "(N)" + T + base1 + "/" + base2 + "(O)" + T);		
		normalizedString.append(base2 + "/" + base1 + "(N)" + T + base2 + "/" + base1 + "(O)" + EOL);
		tableHeader[0] = "#seq";
		tableHeader[1] = "file";
		tableHeader[2] = base1 + "/" + base2 + "(N)" ;
		tableHeader[3] = base1 + "/" + base2 + "(O)" ;
		tableHeader[4] = base2 + "/" + base1 + "(N)" ;
		tableHeader[5] = base2 + "/" + base1 + "(O)" ;
		
		// Per row, integer means of the reference peak heights: index 0 over the refList1 columns,
		// index 1 over the refList2 columns.
		int[][] average = new int[finalResults.length][2];
				
		int refNum = listSize[0] + listSize[1];		
		int sum = 0;
		PeakItem item = null;
		int indexInModel = 3;	
		int indexName = 1;
		int indexSelected = 2;
		
		for (int i=0; i<dataVector.size(); i++){
			sum = 0;
			for (int j=0; j<refNum; j++){
				item = (PeakItem) tableModel.getValueAt(i, indexInModel + j );
				// At the first refList2 column the refList1 mean is stored and the sum restarts
				// with this item; heights 100, 120, then 90 give means 110 and 90, and integer
				// division drops any remainder.
				if ( j == listSize[0]){
					average[i][0] = sum/listSize[0];
					sum = item.yValue;
				}else{
					sum = sum + item.yValue;
				}
			}
			average[i][1] = sum/listSize[1];				}
		
		int av1 = 0;
		int av2 = 0;
		int sum1 = 0;
		int sum2 = 0;
		int selectedNum = 0;
		// av1 and av2 average the row reference means over selected rows only. With no row
		// selected they stay 0 and are never used.
		for (int i=0; i<sampleNum; i++){
			Boolean isSelected = (Boolean)tableModel.getValueAt(i, indexSelected );
			if (isSelected){
				selectedNum ++;
				sum1 = sum1 + average[i][0];
				sum2 = sum2 + average[i][1];				
			}			
		}
		if (selectedNum > 0){
			av1 = sum1/selectedNum;
			av2 = sum2/selectedNum;
		}
		
		int nom1 = 0;
		int nom2 = 0;
		double ratio1 = 0.0;
		double ratio2 = 0.0;
		int n1 = 0;
		int n2 = 0;
		
		// The SNP peaks follow the reference columns: the first base's height sits at indexSnp and
		// the second base's height right after it.
		int indexSnp = indexInModel + myData.refList1.size() + myData.refList2.size();	
		for (int i=0; i<sampleNum; i++){
			
			normalizedString.append((i+1) + T);
			tableBody[i][0] = (i+1) + "";
			
			normalizedString.append(tableModel.getValueAt(i, indexName) + T);
			tableBody[i][1] = (String)tableModel.getValueAt(i, indexName);
			
			item = (PeakItem) tableModel.getValueAt(i, indexSnp );
			n1 = item.yValue;
			item = (PeakItem) tableModel.getValueAt(i, indexSnp + 1 );
			n2 = item.yValue;			
		
			// A zero height as the denominator gives 999.999 in place of a ratio; before
			// normalization ratio2 is n1/n2 and ratio1 is n2/n1.
			double infinit = 999.999;
			if ( Math.abs( n2 - 0 )< 0.0001 ){ ratio2 = infinit;
			}else{	ratio2 = (double)n1/n2; } 
			if ( Math.abs( n1 - 0 )< 0.0001 ){ ratio1 = infinit;
			}else{ ratio1 = (double)n2/n1; }
			
			Boolean isSelected = (Boolean)tableModel.getValueAt(i, indexSelected );
			if (isSelected){ 				
				// In integer math with the multiply first, n1 500, av1 110 and a row mean of 100
				// give 550, while n2 400, av2 90 and a row mean of 120 give 300; ratio1 then reads
				// 1.833 and the raw ratio 500/400 reads 1.25.
				nom1 = n1*av1/average[i][0];
				nom2 = n2*av2/average[i][1];	
				
				if ( Math.abs( nom2 - 0 )< 0.0001 ){ ratio1 = infinit;
				}else{ ratio1 = (double)nom1/nom2; } 
				
				normalizedString.append(df.format(ratio1) + T +df.format(ratio2));
				tableBody[i][2] = df.format(ratio1);
				tableBody[i][3] = df.format(ratio2);
				
				// For the reverse direction, the example gives 300/550 and 400/500, written as
				// 0.545 and 0.8.
				if ( Math.abs( nom1 - 0 )< 0.0001 ){ ratio1 = infinit;
				}else{ ratio1 = (double)nom2/nom1; }
				if ( Math.abs( n1 - 0 )< 0.0001 ){ ratio2 = infinit;
				}else{ ratio2 = (double)n2/n1; }	
				
				normalizedString.append(T + df.format(ratio1) + T + df.format(ratio2) + EOL);
				tableBody[i][4] = df.format(ratio1);
				tableBody[i][5] = df.format(ratio2);				
				
			}else{
				// An unselected row has no normalized value, so the text shows an underscore and
				// the body shows -1; columns 3 and 5 keep the raw ratios computed above.
				normalizedString.append("_"+ T +df.format(ratio2));	
				normalizedString.append(T + "_" + T + df.format(ratio1) + EOL);
				
				tableBody[i][2] = "-1";
				tableBody[i][3] = df.format(ratio2);
				tableBody[i][4] = "-1";
				tableBody[i][5] = df.format(ratio1);
			}	
			
			
		}		
	}		
}
