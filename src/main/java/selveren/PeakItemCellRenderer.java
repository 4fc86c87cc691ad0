/*
 * Table cell renderer that shows a PeakItem's yValue and flags low peaks. A non-PeakItem value
 * shows "-1" and a null shows nothing, with colours left as the default renderer set them.
 */
package selveren;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PeakItemCellRenderer extends DefaultTableCellRenderer{
 int minValueForRed = 50;

 public PeakItemCellRenderer(){

 }

 // Shows the peak height and marks low peaks in red.

 public Component getTableCellRendererComponent(
   JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column)
 {
   JLabel component = (JLabel)super.getTableCellRendererComponent(table, value,
       isSelected, isFocused, row, column);

   if(value==null || !(value instanceof PeakItem)){
     component.setText((value == null) ? "" : "-1");
     return component;
   }

   PeakItem peakitem = (PeakItem)value;
   component.setText(""+peakitem.yValue);

   // Heights at or below 50 get a red background with black text, or red text on the table's
   // selection background when selected. Other heights use white and black, or the table's
   // selection colours when selected.
   if (peakitem.yValue <= minValueForRed) {
     component.setForeground(Color.red);
     if (isSelected) {
       component.setBackground(table.getSelectionBackground());
       component.setForeground(Color.red);
     }
     else {
       component.setBackground(Color.red);
       component.setForeground(Color.black);
     }
   }
   else {
     if (isSelected) {
       component.setBackground(table.getSelectionBackground());
       component.setForeground(table.getSelectionForeground());
     }
     else {
       component.setBackground(Color.white);
       component.setForeground(Color.black);
     }
   }

   return component;
 }

 protected DateFormat dateFormatter = DateFormat.getDateInstance();

 protected Color selecedColor = new Color(200, 200, 255);
}
