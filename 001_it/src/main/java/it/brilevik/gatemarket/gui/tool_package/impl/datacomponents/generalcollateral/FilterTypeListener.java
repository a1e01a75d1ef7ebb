package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

/** The column chosen (instrument or description) filters the instruments by the text typed. */
class FilterTypeListener implements ItemListener {

	private final GeneralCollateralPanel panel;

	FilterTypeListener(GeneralCollateralPanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED && panel.textField != null) {
			panel.filterInstrumentsByText(((AbstractButton) e.getItem()).getActionCommand(), panel.textField);
		}
	}
}
