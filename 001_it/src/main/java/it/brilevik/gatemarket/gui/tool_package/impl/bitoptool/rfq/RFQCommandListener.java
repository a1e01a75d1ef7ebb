/*
 * Any action event on the control this is attached to applies the filter panel's current
 * selection.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RFQCommandListener implements ActionListener {
	final FilterPanel panel;

	RFQCommandListener(FilterPanel dialog) {
		panel = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.applySelection();
	}

}
