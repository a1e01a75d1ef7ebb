/*
 * Clicking the drop-down button's main area is passed on as a simulated click on its arrow button.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DropDownClickListener implements ActionListener {
	
	final ToolBarMenuButton owner;

	DropDownClickListener(ToolBarMenuButton toolBarMenuButton) {
		owner = toolBarMenuButton;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// doClick fires the arrow button's own listeners, so both halves of the button behave the
		// same.
		owner.getArrowButton().doClick();
	}
}
