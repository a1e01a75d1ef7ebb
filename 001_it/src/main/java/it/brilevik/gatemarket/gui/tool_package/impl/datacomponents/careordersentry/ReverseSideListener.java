/*
 * A reverse-side button listener that asks the panel to swap its side. The panel ignores the
 * request unless operation is 0.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReverseSideListener implements ActionListener {

	final CareOrderEntryPanel panel;
	ReverseSideListener(CareOrderEntryPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.toggleSide();
	}
	
}
