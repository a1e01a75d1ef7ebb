package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

import java.awt.Font;

import javax.swing.table.TableModel;

import unnamed.SettingsTable;
import unnamed.TextSettings;

/**
 * A table that takes its view settings, font and row height from the
 * panel's bid table.
 */
class SettingsTableModel extends SettingsTable {

	final OboOrderBookPanel2 owner;

	/**
	 * The table's look is tied to the owner's bidTable, so that table must exist before this one
	 * is used.
	 */
	SettingsTableModel(OboOrderBookPanel2 owner, TableModel model, ContainerSettings d, TextSettings tt) {
		super(model, d, tt);
		this.owner = owner;
	}

	public TableRenderContext getViewSettings() {
		// the table's constructor asks before the owner is set
		return owner == null ? super.getViewSettings() : this.owner.bidTable.getViewSettings();
	}

	/**
	 * The argument is ignored so that this table always uses the bid table's font.
	 */
	public void setFont(Font font) {
		super.setFont(owner == null ? font : owner.bidTable.getFont());
	}

	/**
	 * The argument is ignored so that the row height always matches the bid table.
	 */
	public void setRowHeight(int rowHeight) {
		super.setRowHeight(owner == null ? rowHeight : owner.bidTable.getRowHeight());
	}
	
}
