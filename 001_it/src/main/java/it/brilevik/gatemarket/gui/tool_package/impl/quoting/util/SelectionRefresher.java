/*
 * Rebuilds the selectedCells of the handler's table from its current selection and repaints the
 * table. Nothing happens when selectedCells is null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

class SelectionRefresher implements Runnable {

    final MouseSelectionHandler owner;

    SelectionRefresher(MouseSelectionHandler owner) {
	this.owner = owner;
    }

    @Override
    public void run() {
	if (owner.table.selectedCells == null) {
	    return;
	}
	owner.table.selectedCells.clear();
	owner.table.selectedCells.addAll(owner.table.getSelectedCellsByRowColumn());
	owner.table.repaintTable();
    }
}
