package selveren;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class PeakItemEditor extends DefaultCellEditor {

    protected PeakItem peakItem;

    public PeakItemEditor(JTextField textField) {
        super(textField);
        textField.setEditable(true);
    }

    /**
    * Implements the <code>TableCellEditor</code> interface.
    */
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {

      // peakItem is replaced only when value is a PeakItem; otherwise the previous item is edited.
      if(value !=null && value instanceof PeakItem)
        peakItem = (PeakItem)value;

        t = table;
        rIndex = row;
        text = (JTextField) editorComponent;
        String v = peakItem.yValue + "";
        text.setText(v);
        return editorComponent;
    }

    /**
     * Implements the <code>TableCellEditor</code> interface.
     */
  public Object getCellEditorValue() {
        // Returns the raw text last entered, not a PeakItem.
        return curr;
  }

    public boolean isCellEditable(EventObject evt) {
        // Only mouse clicks start editing; keystrokes never do.
        if(evt instanceof MouseEvent && ((MouseEvent)evt).getClickCount() >= getClickCountToStart()-0) {
            return true;
        }
        return false;
    }

    public boolean shouldSelectCell(EventObject anEvent) { return true; }

    /**
     * Text that is not an integer leaves yValue unchanged, but editing still ends.
     */
    public boolean stopCellEditing() {

        canceled = false;
		curr = text.getText();
		int y = -1;
        try {
          y = Integer.parseInt(curr);
        }
        catch (Exception ex) {
          y = -1;
          return true;
        }

		peakItem.yValue = y;

        return true;
    }

  public void cancelCellEditing() {
    // Only sets the flag; the entered text is not applied.
    canceled = true;
  }
  JTextField text = null;
  String curr = "";
  public boolean canceled;
  JTable t = null;
  int rIndex = 0;
}
