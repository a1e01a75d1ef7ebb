package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The RFQ filter's Add: the filter replaces those applied. */
class RFQAddListener implements ActionListener {

	final FilterPanel panel;

	RFQAddListener(FilterPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.replaceFilters();
	}
}
