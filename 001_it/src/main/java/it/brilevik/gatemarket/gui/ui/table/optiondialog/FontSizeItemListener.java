/*
 * Reads a newly selected combo item as a font size and passes it to the option panel as an int.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontSizeItemListener implements ItemListener {

	final OptionPanel optionPanel;

	FontSizeItemListener(OptionPanel optionPanel) {
		this.optionPanel = optionPanel;
	}

	@Override
	public void itemStateChanged(ItemEvent ie) {
		if (ie.getStateChange() == ItemEvent.SELECTED) {
			// The item must be a String holding a decimal integer such as "12"; any other object
			// throws ClassCastException, other text NumberFormatException.
			optionPanel.setFontSize(Integer.parseInt((String) ie
					.getItem()));
		}
	}
}
