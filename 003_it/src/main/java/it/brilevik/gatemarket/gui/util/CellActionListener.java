/*
 * Callback for an action on one table cell, with selection flag.
 */
package it.brilevik.gatemarket.gui.util;

import javax.swing.JTable;

public interface CellActionListener {

	public void onCellAction(JTable table, Object object, int row, int column, boolean extendSelection);
}
