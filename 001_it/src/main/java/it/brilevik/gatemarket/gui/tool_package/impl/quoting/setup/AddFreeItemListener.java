package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds the item typed in the free item field.
 */
class AddFreeItemListener implements ActionListener {

	final ContributionItemsPanel panel;

	AddFreeItemListener(ContributionItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.addFreeItem();
	}
}
