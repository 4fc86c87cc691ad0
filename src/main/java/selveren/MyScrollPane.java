/*
 * Scroll pane that can restore and follow a horizontal position kept in a shared DataStore.
 * setDataAndLinstener must run before setFirstView or any scroll event, because both read myData.
 * When recording is on, each settled horizontal scroll stores the pixel at the pane's middle in
 * myData.x, and setFirstView later scrolls so that pixel sits mid-view again.
 */
package selveren;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class MyScrollPane extends JScrollPane  implements AdjustmentListener{

  DataStore myData = null;
  boolean toRecordScrollBarValue = false;

  public MyScrollPane() {
    super();
  }

  public MyScrollPane(int vsbPolicy, int hsbPolicy) {
    super(vsbPolicy, hsbPolicy);
  }

  public MyScrollPane(Component view) {
    super(view);
  }

  public MyScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
    super(view, vsbPolicy, hsbPolicy);
  }

  public void setDataAndLinstener(DataStore data, boolean toRecordXY) {
    myData = data;
    toRecordScrollBarValue = toRecordXY;
    if (toRecordScrollBarValue) {
      horizontalScrollBar.addAdjustmentListener(this);
      verticalScrollBar.addAdjustmentListener(this);
    }
  }

  /**
   * Does nothing unless the viewport holds exactly one component. Example: stored x 1000, viewport
   * 400 wide and view 3000 wide give a horizontal value of 800. The vertical bar is pushed to the
   * bottom, or held at 0 when the view is shorter than the viewport.
   */
  public void setFirstView() {
    if(getViewport().getComponentCount() != 1)
      return;

    Component c = getViewport().getComponent(0);
    Dimension cd = c.getPreferredSize();
    Dimension vd = getViewport().getSize();

    int w = 0;
    // A stored x beyond the view's width scrolls fully to the right.
    if (cd.width < myData.x)
      w = cd.width - vd.width;
    else
      w = myData.x - vd.width / 2;
    if (w < 0)
      w = 0;

    int h = cd.height - vd.height;
    if (h < 0)
      h = 0;
    horizontalScrollBar.setValue(w);
    verticalScrollBar.setValue(h);
  }

  public void adjustmentValueChanged(AdjustmentEvent evt) {
    if (evt.getID() == AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED) {
      // Only settled values are recorded, not each step of a drag, and vertical events change
      // nothing. The middle comes from the pane's full width: value 800 with width 400 stores
      // 1000.
      if (!evt.getValueIsAdjusting()) {
        JScrollBar bar = (JScrollBar) evt.getSource();
        if (bar == horizontalScrollBar) {
          int val = evt.getValue();
          int p = val + this.getWidth() / 2;
          if (p == myData.x) {
            return;
          }
          else {
            myData.x = p;
          }
        }
      }
    }
  }
}
