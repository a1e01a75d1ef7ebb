/*
 * Button action that calls FilterPanel.clearFilters, emptying every FilterTextField in the panel
 * when the clear-filter button is pressed.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFilterListener implements ActionListener{

	final FilterPanel panel; 
	
	ClearFilterListener(FilterPanel panel)
	{this.panel=panel;}

	
	public void actionPerformed(ActionEvent e) {
		panel.clearFilters();
	}

}
