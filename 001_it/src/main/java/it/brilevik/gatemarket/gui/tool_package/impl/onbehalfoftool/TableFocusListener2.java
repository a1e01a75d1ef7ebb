/*
 * Focus listener for the ask and bid tables that keeps a selection on only one side at a time:
 * gaining focus clears the other table's selection, and losing focus repaints the table if it
 * still has selected rows.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import it.brilevik.gatemarket.gui.ui.table.GTable;

class TableFocusListener2 implements FocusListener {

	TableFocusListener2(OboOrderBookPanel2 orderbookpanel2) {
		this.panel = orderbookpanel2;
	}

	public void focusGained(FocusEvent e) {
		GTable gtable = (GTable) e.getSource();
		if (gtable == panel.askTable)
			panel.bidTable.clearSelection();
		else if (gtable == panel.bidTable)
			panel.askTable.clearSelection();
	}

	public void focusLost(FocusEvent e) {
		GTable gtable = (GTable) e.getSource();
		int selectedRows[] = gtable.getSelectedRows();
		if (selectedRows != null && selectedRows.length > 0)
			gtable.repaintTable();
	}

	final OboOrderBookPanel2 panel;

}
