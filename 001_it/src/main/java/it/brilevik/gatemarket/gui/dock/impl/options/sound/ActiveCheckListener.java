/*
 * Turns selection changes of a sound panel's Active check box into a boolean and passes it back to
 * that same panel.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ActiveCheckListener implements ItemListener {
	final SoundFilePanel panel;

	ActiveCheckListener(SoundFilePanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent e) {
		int stateChange = e.getStateChange();
		panel.fireActiveChanged(stateChange == ItemEvent.SELECTED);
	}
}
