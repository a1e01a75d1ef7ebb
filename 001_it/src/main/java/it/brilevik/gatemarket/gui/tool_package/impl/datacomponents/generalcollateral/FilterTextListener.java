package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonModel;

/** Each key typed filters the instruments by the text, on the column chosen. */
class FilterTextListener extends KeyAdapter {

	private final GeneralCollateralPanel panel;

	FilterTextListener(GeneralCollateralPanel panel) {
		this.panel = panel;
	}

	public void keyReleased(KeyEvent e) {
		ButtonModel column = panel.buttonGroup.getSelection();
		if (column != null) {
			panel.filterInstrumentsByText(column.getActionCommand(), panel.textField);
		}
	}
}
