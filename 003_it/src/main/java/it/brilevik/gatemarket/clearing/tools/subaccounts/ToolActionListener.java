/*
 * Shows the sub-accounts tool frame on every action event it receives, ignoring the event itself.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class ToolActionListener implements ActionListener {
	final SubAccountsTool tool;
	
	ToolActionListener(SubAccountsTool aTool) {
		tool = aTool;
	}
	
	public void actionPerformed(ActionEvent e) {
		tool.showToolFrame();
	}
}
