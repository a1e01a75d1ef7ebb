package it.brilevik.gatemarket.gui.ui.table;

/**
 * Told by the table which cell the user selected.
 */
public interface SelectionChangeListener {

	void selectionChanged(GTable table, int rowIndex, int columnIndex);

}
