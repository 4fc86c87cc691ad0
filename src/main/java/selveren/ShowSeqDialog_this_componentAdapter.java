/*
 * Forwards resize events from a ShowSeqDialog to its this_componentResized method; other component
 * events keep ComponentAdapter's empty defaults.
 */
package selveren;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShowSeqDialog_this_componentAdapter extends ComponentAdapter {
  ShowSeqDialog adaptee;

  ShowSeqDialog_this_componentAdapter(ShowSeqDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void componentResized(ComponentEvent e) {
    adaptee.this_componentResized(e);
  }
}
