/*
 * Reads a newly selected combo item as a font weight and passes it to the option panel as an int.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontSizeWeightItemListener implements ItemListener {

	final OptionPanel optionPanel;

	FontSizeWeightItemListener(OptionPanel optionPanel) {
		this.optionPanel = optionPanel;
	}

	@Override
	public void itemStateChanged(ItemEvent ie) {
		if (ie.getStateChange() == ItemEvent.SELECTED) {
			// Only SELECTED events count, so a change triggers one call; the item must be a String
			// holding a decimal integer, or parsing throws.
			optionPanel.setFontWeight(Integer.parseInt((String) ie
					.getItem()));
		}
	}
}
