package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Shows every item of a filtered combo's underlying model again when the model's items change.
 */
class SourceChangeListener implements ListDataListener {

  final FilteredComboModel owner;

  SourceChangeListener(FilteredComboModel owner) {
    this.owner = owner;
  }

  public void intervalAdded(ListDataEvent e) {
    owner.showAll();
  }

  public void intervalRemoved(ListDataEvent e) {
    owner.showAll();
  }

  public void contentsChanged(ListDataEvent e) {
    // a change of the selection alone (-1, -1) leaves the items as they are
    if (e.getIndex0() != -1) {
      owner.showAll();
    }
  }
}
