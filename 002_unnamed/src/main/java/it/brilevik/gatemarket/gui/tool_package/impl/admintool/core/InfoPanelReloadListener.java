/*
 * Forwards the action to the frame's info panel so that it refreshes its table. The panel is read
 * from the frame at click time, not at construction.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoPanelReloadListener implements ActionListener {
	final LeiAdminToolFrame frame;
    
	InfoPanelReloadListener(LeiAdminToolFrame adminToolFrame) {
    	this.frame = adminToolFrame;
    }
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		frame.infoPanel.refreshTable();
	}
}
