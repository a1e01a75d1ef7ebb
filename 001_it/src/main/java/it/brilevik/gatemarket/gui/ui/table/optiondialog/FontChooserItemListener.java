/*
 * Calls updatePreview on the given font chooser panel each time an item becomes selected.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontChooserItemListener implements ItemListener {

	final FontChooserPanel fontChooserPanel;

	FontChooserItemListener(FontChooserPanel fontChooserPanel) {
		this.fontChooserPanel = fontChooserPanel;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		// A selection change fires DESELECTED for the old item and SELECTED for the new one;
		// reacting only to SELECTED gives one update per change.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			fontChooserPanel.updatePreview();
		}
	}
}
