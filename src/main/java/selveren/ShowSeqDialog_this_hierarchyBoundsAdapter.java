/*
 * Keeps a reference to its ShowSeqDialog but overrides nothing, so every hierarchy bounds event is
 * ignored.
 */
package selveren;

import java.awt.event.HierarchyBoundsAdapter;

class ShowSeqDialog_this_hierarchyBoundsAdapter extends HierarchyBoundsAdapter {
  ShowSeqDialog adaptee;

  ShowSeqDialog_this_hierarchyBoundsAdapter(ShowSeqDialog adaptee) {
    this.adaptee = adaptee;
  }
}
