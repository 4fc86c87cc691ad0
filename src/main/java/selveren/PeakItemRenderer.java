/*
 * Renders a PeakItem cell as its yValue, flagging heights at or below minValueForRed in red; a
 * non-PeakItem value shows "-1" and a null shows nothing. Unlike PeakItemCellRenderer, selected
 * cells with normal heights keep black text, and each render of a selected cell prints its
 * background colour to standard output.
 */
package selveren;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PeakItemRenderer extends DefaultTableCellRenderer{
 int minValueForRed = 50;

 public PeakItemRenderer(){

 }

 public Component getTableCellRendererComponent(
   JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column)
 {
   JLabel component = (JLabel)super.getTableCellRendererComponent(table, value,
       isSelected, isFocused, row, column);
   if(isSelected)
     System.out.println(component.getBackground().toString());
   if(value==null || !(value instanceof PeakItem)){
     component.setText((value == null) ? "" : "-1");
     return component;
   }

   PeakItem peakitem = (PeakItem)value;
   component.setText(""+peakitem.yValue);

   // Example: an unselected yValue of 50 gets a red background and black text, while 51 gets white
   // with black.
   if (peakitem.yValue <= minValueForRed) {
     component.setForeground(Color.red);
     if (isSelected) {
       component.setBackground(table. getSelectionBackground());
       component.setForeground(Color.red);
     }
     else {
       component.setBackground(Color.red);
       component.setForeground(Color.black);
     }
   }
   else {
     component.setForeground(Color.black);
     if (isSelected) {
       component.setBackground(table.getSelectionBackground());
     }
     else {
       component.setBackground(Color.white);

     }
   }

   return component;
 }

 protected DateFormat dateFormatter = DateFormat.getDateInstance();
}
