/*
 * A Swing list cell renderer that shows each AB1DataDecoder entry as its 1-based row number and
 * file name, grey with white text when selected and white with black otherwise. Reference entries
 * are drawn in blue, which overrides the selection text colour.
 */
package selveren;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class AB1ListRenderer extends JLabel
implements ListCellRenderer {

  public AB1ListRenderer() {
	super();
  }

   public AB1ListRenderer(String text) {
	super(text);
  }

   public AB1ListRenderer(String text, int horizontalAlignment) {
	super(text, horizontalAlignment);
  }

   public AB1ListRenderer(Icon icon) {
	  super(icon);
  }

  public AB1ListRenderer(Icon icon, int horizontalAlignment) {
	  super(icon, horizontalAlignment);
  }

  public AB1ListRenderer(String text, Icon icon,
						int horizontalAlignment) {
	  super(text, icon, horizontalAlignment);
  }

  public Component getListCellRendererComponent(
	JList list,
	Object value,
	int index,
	boolean isSelected,
	boolean hasFocus) {

	  // Every list value must be an AB1DataDecoder, or the cast throws.
	  AB1DataDecoder abi = (AB1DataDecoder)value;
	  // A JLabel paints no background unless it is opaque, so without this the selection colours
	  // would not show.
	  setOpaque(true);

	  setText(""+(index+1)+":  "+abi.getName());
	  if (isSelected) {
	    setBackground(Color.lightGray);
	    setForeground(Color.white);
	  }
	  else {
	    setBackground(Color.white);
	    setForeground(Color.black);
	  }
          if(abi.isReference){
            setForeground(Color.blue);
          }
	  return this;
  }
}
