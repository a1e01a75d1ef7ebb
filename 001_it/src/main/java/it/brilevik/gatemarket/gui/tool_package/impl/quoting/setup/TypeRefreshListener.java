/*
 * On each selection, refreshes SetupPanel's controls first and then passes the current cmbType
 * item to typeSelected; deselections are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TypeRefreshListener implements ItemListener {
	final SetupPanel setupPanel;	
	
	TypeRefreshListener(SetupPanel sp) {
		setupPanel = sp;

	}

	@Override
	public void itemStateChanged(ItemEvent ie) {
		if (ie.getStateChange() == ItemEvent.SELECTED) {
			setupPanel.refreshControls();
			setupPanel.typeSelected((String)setupPanel.cmbType.getSelectedItem());
		}
	}
	
}
