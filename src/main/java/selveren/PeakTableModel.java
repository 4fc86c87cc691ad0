package selveren;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class PeakTableModel extends DefaultTableModel {

  public PeakTableModel(){
    super();
  }

  public PeakTableModel(int rowCount, int columnCount) {
    super(rowCount, columnCount);
  }

  public PeakTableModel(Object[] columnNames, int rowCount) {
    super(columnNames, rowCount);
  }

  public PeakTableModel(Vector columnNames, int rowCount) {
    super(columnNames, rowCount);
  }

  public PeakTableModel(Object[][] data, Object[] columnNames) {
    super(data, columnNames);
  }

  public PeakTableModel(Vector data, Vector columnNames) {
    super(data, columnNames);
  }

  public boolean isCellEditable(int rowIndex, int columnIndex){
    // The first two columns are never editable.
    if(columnIndex<=1)
      return false;
    else
      return true;
  }

  /**
   * A column's type comes from its cell in the first row, so class-based renderers and editors
   * apply to the whole column. An empty model, a null first row or a null cell reports Object.
   */
  public Class getColumnClass(int columnIndex){
    if(dataVector ==null || dataVector.isEmpty()){
      return Object.class;
    }
    if(dataVector.get(0)==null){
      return Object.class;
    }
    Object value = dataVector.get(0).get(columnIndex);
    return (value == null) ? Object.class : value.getClass();
     }
}
