/*
 * Keeps at most one table cell editor per column index in a hashtable; getEditor returns null for
 * a column without one, and removeEditorForRow removes by column key.
 */
package selveren;

import java.util.Hashtable;

import javax.swing.table.TableCellEditor;

public class ColEditorModel
{

  private Hashtable<Integer,TableCellEditor> data;


  public ColEditorModel()
  {
    data = new Hashtable<Integer,TableCellEditor>();
  }
	

  public void addEditorForCol( int col, TableCellEditor e )
  {
    data.put( new Integer( col ), e );
  }

  public void removeEditorForRow( int col )
  {
    data.remove( new Integer( col ) );
  }

  public TableCellEditor getEditor( int col )
  {
    return data.get( new Integer( col ) );

  }
	   
}
