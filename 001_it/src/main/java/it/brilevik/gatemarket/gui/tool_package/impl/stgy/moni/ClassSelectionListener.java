/*
 * Refreshes the frame's class buttons when an item becomes selected; deselection events are
 * ignored, so one selection change updates once.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClassSelectionListener implements ItemListener {

	final StgyMonitorToolFrame frame;

	ClassSelectionListener( StgyMonitorToolFrame f ) {
		frame = f;
	}

	public void itemStateChanged( ItemEvent ev ) {
		if (ev.getStateChange() == ItemEvent.SELECTED) {
			frame.updateClassButtons();
		}
	}

}
