/*
 * On a double-click, converts the selected view row to its model row and reads that row's
 * HiddenClassName. If the name is non-empty, it posts a MonitorShowTool event carrying it on the
 * EventBus.
 */
package it.brilevik.gatemarket.clearing.tools.monitor;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import unnamed.EventBus;
import unnamed.BrokerMessage;
import it.brilevik.gatemarket.gui.ui.table.GTable;

class ShowToolMouseListener extends MouseAdapter {

	final GTable table;
	final MonitorToolPanel panel;

	ShowToolMouseListener(MonitorToolPanel panel, GTable table) {
		this.panel = panel;
		this.table = table;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
        	int row = table.getSelectedRow();
    		// A negative row means nothing is selected and is ignored; otherwise the view index is
    		// converted before the model row is read.
    		if (row >= 0) {
    			int rowIndex = table.getRowController().toModelRow(row);

    			String className = (String) ((KeyedTableModel) table.getModel()).getRow(rowIndex).get("HiddenClassName");
    			if(className != null && ! className.isEmpty()) {
	    			BrokerMessage message= new BrokerMessage("MonitorShowTool");
	    			message.put("MonitorShowToolClassName", className);
	    			EventBus.post(message);
    			}
    		}
        }

	}
}
