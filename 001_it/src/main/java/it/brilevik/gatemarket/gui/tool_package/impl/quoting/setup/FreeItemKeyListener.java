package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter in the free item field adds the item typed.
 */
class FreeItemKeyListener extends KeyAdapter {

	final ContributionItemsPanel panel;

	FreeItemKeyListener(ContributionItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			panel.addFreeItem();
	}
}
