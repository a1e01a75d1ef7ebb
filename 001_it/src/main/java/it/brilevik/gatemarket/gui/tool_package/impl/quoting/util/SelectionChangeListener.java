/*
 * Keeps a QuotingTable's selectedCells in step with its selection. When the last selection key
 * event had Ctrl down without Shift, the set is left as it is. Nothing happens while cell
 * selection is off.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {

    final QuotingTable table;

    public SelectionChangeListener(QuotingTable table) {
	this.table = table;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
	if (!table.getCellSelectionEnabled()) {
	    return;
	}
	if (table.selectionKeyEvent == null
		|| table.selectionKeyEvent.isShiftDown()
		|| !table.selectionKeyEvent.isControlDown()) {
	    table.selectedCells.clear();
	    table.selectedCells.addAll(table.getSelectedCellsByRowColumn());
	}
    }
}
