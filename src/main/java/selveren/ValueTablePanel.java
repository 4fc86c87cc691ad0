/*
 * Shows the final per-sequence results from the DataStore in a JTable whose model is the store's
 * PeakTableModel, with a popup menu to save or copy the whole table as text. createTable rebuilds
 * the rows from DataStore.finalResults and must run before setWidth, which sizes the first three
 * columns and the annotation columns after them. Row selection is kept in step with the trace view
 * in both directions: a user selection fires TABLE_SELECTION_CHANGED with the row index as a
 * string, and a TraceCardPanel.TRACE_SELECTION_CHANGED event selects the matching row.
 * tableSelectedIndex is updated on both paths, which stops an event from bouncing back.
 */
package selveren;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import match2.AlignmentMaker;

/*show user the Final alignment results in the table*/
public class ValueTablePanel extends JPanel implements MouseListener,  PropertyChangeListener {
	MainFrame parentalFrame=null;
	/**
	 * Read from the frame once in the constructor; its tableModel, finalResults, currFolder and
	 * list models are used throughout.
	 */
	DataStore myData=null;
	//width array: {10,60,20}
	int[] widths=null;
    /**
     * Header and cell arrays from the last createTable call; null until it runs.
     */
    Object[] headerForTable=null;
    Object[][] MatrixForTable=null;

	JTable table=new JTable();
    PeakTableModel tableModel1=null;
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();

    JFileChooser jfChooser1 = new JFileChooser();
	//for popup menu
	 JPopupMenu jPopupMenu1 = new JPopupMenu();
	 JMenuItem saveAllMenuItem = new JMenuItem();
	 JMenuItem copyAllMenuItem = new JMenuItem();
	 JMenuItem saveSelectedMenuItem = new JMenuItem();
	 JMenuItem copySelectedMenuItem = new JMenuItem();

	final String EOL_SYSTEM = System.getProperty("line.separator");
	final String EOL="\n";

	/**
     * Identifies property change for selection index of the table
     * <code>PropertyChangeEvent</code> listeners. The property has changed
     * values of selected index.
     * an alignment index
     */
    public static final String TABLE_SELECTION_CHANGED = "TABLE_SELECTION_CHANGED";

    /**
     * Last selected row, -1 before any selection; both selection paths compare against it to skip
     * repeats.
     */
    private int tableSelectedIndex =-1;

    /**
     * Errors from jbInit are only printed, which leaves a partly built panel.
     */
    public ValueTablePanel(MainFrame parentFrame) {
		super();
        //set componenets
        parentalFrame=parentFrame;
        myData=parentalFrame.myData;
		 try {
                jbInit();
        }catch (Exception e) {
                e.printStackTrace();
        }
	}

	private void jbInit() throws Exception {
		 // Auto resize is off so the fixed widths from setWidth are kept and wide tables scroll
		 // sideways.
		 table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		  table.getTableHeader().setUpdateTableInRealTime(false);
		  // The panel listens on the table itself, so a popup trigger over the rows opens the
		  // menu.
		  table.addMouseListener(this);

    //width array: {10,60,20}
		widths=new int[3];
		widths[0]=10;
		widths[1]=60;
		widths[2]=20;

		// The model comes from the DataStore, so the rows createTable puts into myData.tableModel
		// appear in this table.
		tableModel1=myData.tableModel;
		this.setLayout(borderLayout1);
		this.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(table, null);

		// The editor and renderer apply to columns whose class the model reports as PeakItem.
		PeakItemEditor editor=new PeakItemEditor(new JTextField());
		table.setDefaultEditor(PeakItem.class, editor);
		table.setModel(tableModel1);

		PeakItemCellRenderer peakitemRenderer = new PeakItemCellRenderer();
		table.setDefaultRenderer(PeakItem.class, peakitemRenderer);

		jPopupMenu1.add( saveAllMenuItem );
		jPopupMenu1.add(saveSelectedMenuItem);

		jPopupMenu1.add( copyAllMenuItem );
		jPopupMenu1.add( copySelectedMenuItem );

		 saveAllMenuItem.setText( "Save All " );
		 saveSelectedMenuItem.setText( "Save Selected Only " );
		 saveAllMenuItem.setEnabled(true);
		 // The selected-only items stay disabled; their handlers are empty.
		 saveSelectedMenuItem.setEnabled(false);

		 copyAllMenuItem.setText( "Copy All " );
		 copySelectedMenuItem.setText( "Copy Selected Only " );
		 copyAllMenuItem.setEnabled(true);
		 copySelectedMenuItem.setEnabled(false);

		 saveAllMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
              saveAllMenuItem_actionPerformed(e);
            }
          });
		  saveSelectedMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
              saveSelectedMenuItem_actionPerformed(e);
            }
          });
         copyAllMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
              copyAllMenuItem_actionPerformed(e);
            }
          });
		  copySelectedMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
              copySelectedMenuItem_actionPerformed(e);
            }
          });

		 table.setRowSelectionAllowed(true);

        // The listener keeps this model so it can look up which rows are selected.
        ListSelectionModel rsm = table.getSelectionModel();
        rsm.addListSelectionListener(new RowSelectionListener(rsm));

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
   }


   //create a table based on information from DataStore
    void createTable(){
		// Needs at least one result row, since res[0] sets the column count, and the AB1 list and
		// the selected list need an entry for every row. Example: 4 sequences with 30 results each
		// give a 4 by 33 matrix.
		PeakItem[][] res=myData.finalResults;

		AlignmentMaker alignmentMaker=myData.getAlignmentMaker();
		int[] selectedInfo=alignmentMaker.getSelectedList();

		// Three leading columns (#, name, selected) come before one column per result of the first
		// row.
		int col=res[0].length+3;
		MatrixForTable=new Object[res.length][col];
		headerForTable=new Object[col];

		//initiate
		int currIndex=0;
        headerForTable[currIndex++]="#";
        headerForTable[currIndex++]="sequence";
        headerForTable[currIndex++]="selected";
        //paqdding head information with annotation
        String[] info=myData.getHeadInformation();
        // Header texts fill the extra columns only as far as both arrays reach; missing ones stay
        // null and surplus ones are dropped.
        for(int i=currIndex, index=0; i<headerForTable.length && index<info.length; i++){
			headerForTable[i]=info[index++];
        }

        //fill info into table
        AB1DataDecoder abi=null;
		for(int i=0; i<MatrixForTable.length;i++){
		  abi=(AB1DataDecoder)myData.getAb1ListModel().getElementAt(i);
          currIndex =0;
          // Row numbers are shown from 1 while the row index starts at 0.
          MatrixForTable[i][currIndex++]=""+(i+1);
          MatrixForTable[i][currIndex++]=abi.getName();//sequence name
          // A selected-list value of 1 means selected; any other value gives false.
          MatrixForTable[i][currIndex++]=new Boolean(selectedInfo[i] ==1);
		  //selected? Yes, hidden, not for output
			for(int j=0; j<res[i].length;j++){
			  MatrixForTable[i][currIndex++]=res[i][j];
			}//end of a sequence

		}

		//set rows and collums
		tableModel1.setDataVector(MatrixForTable, headerForTable);
	}//end of cration

   //set the width for the columns
   void setWidth(){
        //set widths to those strings
        TableColumnModel tcm = table.getColumnModel();
		TableColumn col=null;
        // Assumes at least three columns, as createTable makes.
        for (int i = 0; i < widths.length; i++) {
            col = tcm.getColumn(i);
            col.setMinWidth(widths[i]);
			col.setPreferredWidth(widths[i]);
        }
        for (int i = 3;  i < tcm.getColumnCount(); i++) {
            //columns after the first three are for annotation
			col = tcm.getColumn(i);
            col.setMinWidth(20);
			col.setPreferredWidth(20);
		}
        // The viewport asks for the table's full preferred size, and the scroll pane adds bars
        // when it gets less room.
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
	}

   void showPopup( Point point ) {
       jPopupMenu1.show( this, point.x, point.y );
   }

   protected void createPopup( Point point ) {
    showPopup(point);
   }

 /**
  * Left empty; its menu item is disabled.
  */
 void saveSelectedMenuItem_actionPerformed( ActionEvent e ) {

  }

 /**
  * Writes DataNormalization's table text with each \n turned into the system separator; a
  * cancelled choice writes nothing.
  */
 void saveAllMenuItem_actionPerformed( ActionEvent e ) {
	File file=getFile("txt");
	if(file==null){
		return;
 	}

	//get talbe
	DataNormalization tts=new DataNormalization(this.myData);

    // try to save into a file
try {
  PrintWriter pw= new PrintWriter( new BufferedWriter(
                       new FileWriter(file)));

  String text_out = tts.getTalbeString().replaceAll(EOL,EOL_SYSTEM);
  pw.write(text_out);
  pw.close();
} catch (IOException exception) {
   System.out.println("Error: " + exception);
   JOptionPane.showMessageDialog(this, "Error: " + exception, "Error message.......", JOptionPane.ERROR_MESSAGE);
}

   repaint();
  }

 void copyAllMenuItem_actionPerformed( ActionEvent e ) {
    //out put into clip board
    DataNormalization tts=new DataNormalization(this.myData);

    // The clipboard copy keeps \n line endings, unlike the saved file, and passes no clipboard
    // owner.
    Clipboard clipb = Toolkit.getDefaultToolkit().getSystemClipboard();
    StringSelection selection = new StringSelection(tts.getTalbeString());
    clipb.setContents(selection, null);

  }

 void copySelectedMenuItem_actionPerformed( ActionEvent e ) {
  }

  //save text  file from user
  File getFile(String extension) {
  // The chooser opens in the folder of the remembered file, the filter is removed on both paths,
  // and null means cancelled, a folder chosen or overwrite declined; currFolder moves before the
  // overwrite question.
  jfChooser1.setCurrentDirectory(myData.currFolder);

	jfChooser1.setFileSelectionMode(JFileChooser.FILES_ONLY);
	jfChooser1.setMultiSelectionEnabled(false);
    MyFileFilter filter=new MyFileFilter(extension);
    jfChooser1.addChoosableFileFilter(filter);

	if ((JFileChooser.APPROVE_OPTION==jfChooser1.showSaveDialog(parentalFrame))) {
	 jfChooser1.removeChoosableFileFilter(filter);
	 File file=jfChooser1.getSelectedFile();
	 if(file.isDirectory()){
      return null;
	 } else{
		 //remember the current folder to start from it next.
		myData.currFolder=file;

	   if(file.exists()){
		 String message="A file named "+file.getName()+" already exists.\n";
		    message+="Do you want to replace it with the one you are saving?";
		   boolean overWrite=sureAnswerFromUser("confirmation......", message);
		   if(!overWrite){
			return null;
		 }
	   }
	   return file;
	  }
	}else{
		 jfChooser1.removeChoosableFileFilter(filter);
		}
	  return null;
 }
  /**
   * True only for YES; closing the dialog gives CLOSED_OPTION and so false.
   */
  boolean  sureAnswerFromUser(String title, String message){
	int result=JOptionPane.showConfirmDialog(null,message, title, JOptionPane.YES_NO_OPTION);
	switch(result){
	case JOptionPane.YES_OPTION : // yes option
			return true;
	case JOptionPane.CANCEL_OPTION : //cancel option
			return false;
	case JOptionPane.NO_OPTION : // no option
	  return false;
	}
	return false;
  }

  public void mouseClicked( MouseEvent e ) {


  }

  public void mousePressed( MouseEvent e ) {
   if (e.isPopupTrigger()) {
    createPopup(e.getPoint());
   }
  }

  public void mouseReleased( MouseEvent e ) {
   if (e.isPopupTrigger()) {
    createPopup(e.getPoint());
   }
  }

  public void mouseEntered( MouseEvent e ) {
  }

  public void mouseExited( MouseEvent e ) {
  }

   /**
    * Fires only on a real change, sending the old and new indexes as strings, for example "-1"
    * then "3" when the fourth row is the first one picked.
    */
   public void setSelectionIndex( int index ) {

    if(tableSelectedIndex== index) return;

     int oldValue = tableSelectedIndex;
    tableSelectedIndex = index;
        firePropertyChange(TABLE_SELECTION_CHANGED,
             oldValue +"", tableSelectedIndex +"");
      }

  /**
     * Invoked when the trace selection changes; selects the matching row of the table.
     *
     * @param evt property change event
     */
  public void propertyChange(final   PropertyChangeEvent evt) {
        //changed index for table, the table is obligated to set its new row

     if(!evt.getPropertyName().equalsIgnoreCase(TraceCardPanel.TRACE_SELECTION_CHANGED)) return;

     // Events that arrive before the table has rows are ignored.
     if(tableModel1==null) return;//no content
     if(tableModel1.getRowCount()<=0)return;//no rows

     String newIndex = (String) evt.getNewValue();
         int index=-1;
     try{
        // A non-numeric value ends handling without any change.
        index= Integer.parseInt(newIndex.trim());
        }catch(Exception ex) {return;}
            //change the column number for current table.....
        if(index>=0&& index!=tableSelectedIndex){
            // The field is set before the row is selected. Selecting fires RowSelectionListener,
            // which calls setSelectionIndex with the same index and so returns without sending the
            // event back to the trace view.
            tableSelectedIndex=index;
            table.setRowSelectionInterval(index, index);
        }

   }

   /**
    * Reacts to table row selection changes once the user has stopped adjusting.
    */
   public class RowSelectionListener implements ListSelectionListener{
  ListSelectionModel model;

  public RowSelectionListener(ListSelectionModel lsm) {
    model = lsm;
  }

  public void valueChanged(ListSelectionEvent lse) {
    if (lse.getValueIsAdjusting()==false){
	      int[] selection =
         getSelectedIndices(model.getMinSelectionIndex(),
                              model.getMaxSelectionIndex());
          // Acts only when exactly one row is selected, the normal case under SINGLE_SELECTION; an
          // empty selection fires nothing.
          if(selection.length==1){
			setSelectionIndex(selection[0]);
            }
    }
  }

  /**
   * Returns the selected indexes from start to stop, or an empty array when either is -1 (no
   * selection). Example: start 2 and stop 5 with rows 2 and 5 selected fill a 4-slot scratch array
   * and return [2, 5].
   */
  protected int[] getSelectedIndices(int start, int stop) {
    if (start == -1 || stop == -1)
	        return new int[0];


    int[] guesses = new int[stop-start+1];
    int index=0;
	    for(int i=start;i<=stop;i++){
	      if (model.isSelectedIndex(i))
	        guesses[index++]=i;
	    }
	    int[] realthing = new int[index];
    	System.arraycopy(guesses, 0, realthing, 0, index);
    	return realthing;
	  }

  }//end of RowSelectionListener class

}//end of ValueTablePanel
