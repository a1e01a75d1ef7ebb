/*
 * Forwards each list selection event it receives to TreeTableSelectionModel.syncTreeSelection. The
 * event's range and adjusting flag are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TreeSelectionSyncListener implements ListSelectionListener {
    final TreeTableSelectionModel selectionHandler;

    TreeSelectionSyncListener(TreeTableSelectionModel selectionHandler) {
        this.selectionHandler = selectionHandler;
    }

    public void valueChanged(ListSelectionEvent event) {
        this.selectionHandler.syncTreeSelection();
    }
}
