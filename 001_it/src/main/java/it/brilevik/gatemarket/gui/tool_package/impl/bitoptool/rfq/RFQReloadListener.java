/*
 * Any action event on the control this is attached to makes the filter panel add a filter.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RFQReloadListener implements ActionListener {
	final FilterPanel panel;

	RFQReloadListener(FilterPanel dialog) {
		panel = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		panel.addFilter();
	}

}
