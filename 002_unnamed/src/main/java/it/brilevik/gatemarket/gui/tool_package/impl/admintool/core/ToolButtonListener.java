/*
 * Reloads the frame's tool on each action. The tool is read from the frame at click time.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolButtonListener implements ActionListener {
	final LeiAdminToolFrame frame;
    
	ToolButtonListener(LeiAdminToolFrame adminToolFrame) {
    	this.frame = adminToolFrame;
    }
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		frame.tool.reload();
	}
	
}
