/*
 * Adds one row map to the panel's KeyedTableModel when run; MarketsPanel.loadData runs it on the
 * Swing event thread.
 */
package it.brilevik.gatemarket.clearing.tools.markets;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.Map;

class TableDataUpdater implements Runnable {
	
	final Map data;
	final MarketsPanel panel;
	
	TableDataUpdater(MarketsPanel panel, Map data) {
		this.panel = panel;
		this.data = data;
	}
	
	@Override
	public void run() {
		// A null map adds nothing.
		if(data!=null) {
			try {
				((KeyedTableModel)panel.myGTable.getModel()).addRow(data);
			} catch (TableException e) {
				// The row is dropped and the error only printed.
				e.printStackTrace();
			}
		}
	
	}
}
