/*
 * Forwards each selection change to showDetails with the current selected row, which is -1 when
 * nothing is selected, and the text area is then left untouched.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionListener implements ListSelectionListener {
	
	final MessageTable table;
	
	RowSelectionListener(MessageTable _table) {
		super();
		this.table = _table;
	} 
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		int selectedRow = table.getSelectedRow();
		table.showDetails(selectedRow);
	}
	
}
