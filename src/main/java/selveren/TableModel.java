package selveren;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class TableModel  extends DefaultTableModel{

 public TableModel(){
  super();
 }

 public TableModel(int rowCount, int columnCount){
  super(rowCount, columnCount);
 }

 public TableModel(Object[] columnNames, int rowCount){
  super(columnNames, rowCount);
 }

 public TableModel(Vector columnNames, int rowCount){
  super(columnNames, rowCount);
 }

 public TableModel(Object[][] data, Object[] columnNames){
  super(data, columnNames);
 }

 public TableModel(Vector data, Vector columnNames){
  super(data, columnNames);
 }

 /**
  * Every cell is editable, whatever the column.
  */
 public boolean isCellEditable(int rowIndex, int columnIndex){
  if(columnIndex ==2 ) return true;
  return true;
 }

 
 /**
  * The column class is taken from the value in the first row, so later rows should hold the same
  * class. Empty data, a null first row or a null cell in row 0 gives Object.
  */
 public Class getColumnClass(int columnIndex){
    if(this.dataVector == null || this.dataVector.isEmpty()) return Object.class;

    if(this.dataVector.get(0)==null) return Object.class;


    Object value = this.dataVector.get(0).get(columnIndex);
    if(value == null) return Object.class;
    return value.getClass();
 }

}
