/*
 * Serves the Instances' Select All, Select Running, Invert Selection and Clear Selection items, in
 * both the popup and the menu bar, acting on the table of the currently selected tab.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* package */ class InstancesSelectionListener implements ActionListener {

	/* package */ StgyMonitorToolFrame monitorFrame;

	/* package */ InstancesSelectionListener(StgyMonitorToolFrame monitorFrame) {
		super();
		
		this.monitorFrame = monitorFrame;
	}

	// must resolve only the events coming from Instances' {"Select All", "Select Running", "Invert Selection", "Clear Selection"}
	public void actionPerformed(ActionEvent e) {
		SplitTable table = ((ParamPanelHost) monitorFrame.tabbedInstances.getSelectedTab()).getSplitTable();
		
		if(e.getSource().equals(monitorFrame.menuItemPopUpInstancesSelectAll) || e.getSource().equals(monitorFrame.menuItemInstancesSelectAll)) 
			// selects all
			table.getSelectionModel().setSelectionInterval(0, table.getRowCount()-1);
		
		else if(e.getSource().equals(monitorFrame.menuItemPopUpInstancesSelectRunning) || e.getSource().equals(monitorFrame.menuItemInstancesSelectRunning)) 
			// selects running
			monitorFrame.restoreRowSelection(table, monitorFrame.getRunningRowMask(table));
		
		else if(e.getSource().equals(monitorFrame.menuItemPopUpInstancesInvertSelection) || e.getSource().equals(monitorFrame.menuItemInstancesInvertSelection)) {
			// inverts selection
			int[] a = new int[table.getRowCount()];
			// a starts as the identity mask, one entry per row index.
			for(int i=0; i<a.length; i++) 
				a[i] = i;
			// Selected rows are marked -1. For example, with 4 rows and rows 1 and 3 selected, a
			// becomes {0,-1,2,-1}.
			for(int i=0, selectedRows[]=table.getSelectedRows(); i<selectedRows.length; i++) 
				a[selectedRows[i]] = -1;
			
			// The same mask form returned by getRunningRowMask is used here to reselect the
			// unmarked rows.
			monitorFrame.restoreRowSelection(table, a);
		} 
		else if(e.getSource().equals(monitorFrame.menuItemPopUpInstancesClearSelection) || (e.getSource().equals(monitorFrame.menuItemInstancesClearSelection))) 
			// deselect all
			table.getSelectionModel().clearSelection();
	}
}
