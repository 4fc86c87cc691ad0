/*
 * A JTable that can take a cell editor for each column from a ColEditorModel. getCellEditor asks
 * the model for the column's editor. It falls back to JTable's usual editor when no model is set
 * or the model gives null for that column. The constructors only pass their arguments on to
 * JTable.
 */
package selveren;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class SimpleTable extends JTable{
    //A column editor model mapping column number to column editors
    // can be null
    protected ColEditorModel cem = null;

    public SimpleTable(){ 
       super(); 
    }

    /**
     * This constructor takes the package's own TableModel class, not javax.swing.table.TableModel.
     */
    public SimpleTable(TableModel tm, TableColumnModel cm,
                       ListSelectionModel sm){
        super(tm, cm, sm);
    }

    public SimpleTable(int rows, int cols){
        super(rows, cols);
    }

    public SimpleTable(Vector rowData, Vector columnNames){
        super(rowData, columnNames);
    }

    public SimpleTable (Object[][] rowData, Object[] columnNames){
       super(rowData, columnNames); 
    }

    public void setColEditorModel(ColEditorModel cem){ 
       this.cem = cem; 
    }

    public ColEditorModel getColEditorModel(){ 
       return cem; 
    }

    /**
     * Only the column is passed to the model, so every row in a column gets the same custom
     * editor.
     */
    public TableCellEditor getCellEditor(int row, int col){
        TableCellEditor tmpEditor = null;
        if(cem != null)
            tmpEditor = cem.getEditor(col);
        if(tmpEditor != null)
           return tmpEditor;
        //use default table cell editor
        return super.getCellEditor(row, col);
    }

}
