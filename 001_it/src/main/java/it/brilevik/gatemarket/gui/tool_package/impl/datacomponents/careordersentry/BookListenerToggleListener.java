/*
 * Links the listener toggle to the panel's book subscription. Selecting the toggle subscribes, and
 * any other state change, such as deselecting, unsubscribes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BookListenerToggleListener implements ItemListener {

	final CareOrderEntryPanel panel;
	BookListenerToggleListener(CareOrderEntryPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			panel.subscribeBookListener();
		} else {
			panel.unsubscribeBookListener();
		}
	}
}
