/*
 * Forwards the action to the frame's tree panel to show its find frame. The tree panel is read
 * from the frame when the action fires.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InitPanelListener implements ActionListener {
	final LeiAdminToolFrame frame;
    
	InitPanelListener(LeiAdminToolFrame adminToolFrame) {
    	this.frame = adminToolFrame;
    }
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		frame.treePanel.showFindFrame();
	}
    
}
