/*
 * A JList whose tooltip names the hovered row by its 1-based position; pointing at the third row
 * gives "sequence 3".
 */
package selveren;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

public class MyJList extends JList{

	public MyJList() {
		super();
	}

	public MyJList(Object[] listData) {
		super(listData);
	}

	public MyJList(Vector listData) {
		super(listData);
	}

	public MyJList(ListModel dataModel) {
		super(dataModel);
	}

   public String getToolTipText(MouseEvent e) {
      String tip = "";
      // An index of -1, or one past the model's size, gives an empty tip instead of a row label.
      int index =  this.locationToIndex( e.getPoint() );
      if( index < 0 ) {
        return "";
      }

      if( index >= this.getModel().getSize() ) {
        return "";
      }

      tip = "sequence "+(index+1);
      return tip;
   }


}
