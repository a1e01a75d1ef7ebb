/*
 * Shows the find frame of the frame's tree panel whenever the action fires.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TreePanelRefreshListener implements ActionListener {
	final AdminToolFrame frame;
	
	TreePanelRefreshListener(AdminToolFrame parent) {
		frame = parent;
	}
	
	public void actionPerformed(ActionEvent arg0) {
    frame.treePanel.showFindFrame();
	}
}
