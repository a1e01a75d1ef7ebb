/*
 * When an item becomes selected, asks the panel's listener whether it accepts messages for the
 * current selection map and enables exactly one of the add and remove buttons accordingly.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.FilterException;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.TreeMap;

class RFQAddRemoveToggleListener implements ItemListener {
	final FilterPanel panel;

	RFQAddRemoveToggleListener(FilterPanel dialog) {
		panel = dialog;
	}

	@Override
	public void itemStateChanged(final ItemEvent ev) {
		boolean enable = ev.getStateChange() == ItemEvent.SELECTED;
		// Deselection changes nothing; both buttons keep their current state.
		if (!enable)
			return;

		try {
			final TreeMap selectedValues = panel.buildSelectionMap();
			enable = panel.listener.acceptMessages(selectedValues);
			panel.add.setEnabled(enable);
			panel.remove.setEnabled(!enable);
		} catch (FilterException x) {
			panel.add.setEnabled(false);
			panel.remove.setEnabled(false);
		}
	}

}
