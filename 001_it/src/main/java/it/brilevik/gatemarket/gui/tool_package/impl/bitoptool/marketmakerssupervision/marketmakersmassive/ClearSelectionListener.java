/*
 * Action that drops the table's row selection; MessageTable binds it to the Escape key.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionListener implements ActionListener {
	
	final MessageTable table;
	
	ClearSelectionListener(MessageTable _table) {
		super();
		this.table = _table;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The selection event that follows reports row -1, so showDetails leaves the text
		// untouched.
		table.clearSelection();
	}	
	
}
