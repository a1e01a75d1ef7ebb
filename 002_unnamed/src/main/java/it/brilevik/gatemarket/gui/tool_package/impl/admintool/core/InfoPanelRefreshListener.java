/*
 * Forwards the action to the frame's info panel, which opens its filter. The info panel is read
 * from the frame at each click.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoPanelRefreshListener implements ActionListener {
	final LeiAdminToolFrame frame;
    
	InfoPanelRefreshListener(LeiAdminToolFrame adminToolFrame) {
    	this.frame = adminToolFrame;
    }
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		frame.infoPanel.openFilter();
	}
    
}
