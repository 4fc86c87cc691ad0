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

      // A value that is not a PeakItem gives an empty field, and no item is edited.
      peakItem = (value instanceof PeakItem) ? (PeakItem)value : null;

        t = table;
        rIndex = row;
        text = (JTextField) editorComponent;
        String v = (peakItem == null) ? "" : peakItem.yValue + "";
        text.setText(v);
        return editorComponent;
    }

    /**
     * Implements the <code>TableCellEditor</code> interface.
     */
  public Object getCellEditorValue() {
        // The edited PeakItem itself goes back to the model, so the cell keeps its type.
        return peakItem;
  }

    public boolean isCellEditable(EventObject evt) {
        // Only mouse clicks start editing; keystrokes never do.
        if(evt instanceof MouseEvent && ((MouseEvent)evt).getClickCount() >= getClickCountToStart()) {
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
          fireEditingStopped();
          return true;
        }

		if (peakItem != null) peakItem.yValue = y;

        fireEditingStopped();
        return true;
    }

  public void cancelCellEditing() {
    // The entered text is not applied.
    canceled = true;
    fireEditingCanceled();
  }
  JTextField text = null;
  String curr = "";
  public boolean canceled;
  JTable t = null;
  int rIndex = 0;
}
