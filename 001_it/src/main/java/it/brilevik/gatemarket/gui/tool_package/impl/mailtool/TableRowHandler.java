/*
 * Table model listener that reapplies the mail panel's row fonts when rows are inserted or updated
 * and when a cell changes; deletions, data changes and structure changes are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

class TableRowHandler implements GTableModelListener{
	final MailPanel panel;
	TableRowHandler(MailPanel previous){
		panel = previous;
	}
	
	@Override
	public boolean rowsInserted(GTableModelEvent ev) {
		panel.applyRowFonts(ev);
		return false;
	}

	@Override
	public boolean rowsDeleted(GTableModelEvent ev) {
		return false;
	}

	@Override
	public boolean dataChanged(GTableModelEvent ev) {
		return false;
	}

	@Override
	public boolean rowsUpdated(GTableModelEvent ev) {
		panel.applyRowFonts(ev);
		return false;
	}

	@Override
	public boolean cellUpdated(GTableModelEvent ev) {
		panel.applyRowFonts(ev);
		return false;
	}

	@Override
	public boolean structureChanged(GTableModelEvent ev) {
		return false;
	}

}
