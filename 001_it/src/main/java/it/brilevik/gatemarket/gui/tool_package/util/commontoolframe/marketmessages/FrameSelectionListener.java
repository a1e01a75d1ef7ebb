/*
 * Keeps the frame's property menu item and property display in step with the table selection,
 * reacting to every selection change.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FrameSelectionListener implements ListSelectionListener {
  final MarketMessagesToolFrame frame;
  FrameSelectionListener(MarketMessagesToolFrame frame) {
    this.frame = frame;
  }
  public void valueChanged(ListSelectionEvent event) {
    // Uses the lowest selected index; the event source must be a ListSelectionModel, and -1 means
    // nothing is selected.
    int firstIndex = ( (ListSelectionModel) event.getSource()).
        getMinSelectionIndex();
    // The property item is enabled only when some row is selected, but refreshProperties still
    // receives -1 on an empty selection.
    frame.menuItemPropertyButton.setEnabled(! (firstIndex == -1));
    frame.refreshProperties(firstIndex);
  }
}
