/*
 * Column popup action that ignores both the event and the column it was invoked for, and asks the
 * table context to pack, always passing null as the column argument.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;

import it.brilevik.gatemarket.gui.ui.table.popup.ColumnActionListener;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

class PackColumnActionListener implements ColumnActionListener {

	final TableContext popupTable;

	final ColumnSettingsDialog owner;

	PackColumnActionListener(ColumnSettingsDialog owner,
			TableContext popupTable) {
		this.owner = owner;
		this.popupTable = popupTable;
	}

	@Override
	public void columnActionPerformed(ActionEvent ev, String column) {
		popupTable.packColumn(null);
	}
}
