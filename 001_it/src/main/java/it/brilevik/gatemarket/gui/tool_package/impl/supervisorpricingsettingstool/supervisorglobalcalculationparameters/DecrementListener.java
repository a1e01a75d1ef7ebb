/*
 * Action listener that calls panel.zoomDomain with -1, the opposite step of IncrementListener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DecrementListener implements ActionListener {
	final GlobalCalculationParametersPanel panel;
	DecrementListener(GlobalCalculationParametersPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event) {
		panel.zoomDomain(-1);

	}
}
