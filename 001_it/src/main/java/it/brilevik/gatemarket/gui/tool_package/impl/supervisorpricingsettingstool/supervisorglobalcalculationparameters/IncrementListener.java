/*
 * Action listener that calls panel.zoomDomain with +1, the opposite step of DecrementListener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncrementListener implements ActionListener {
	final GlobalCalculationParametersPanel panel;
	IncrementListener(GlobalCalculationParametersPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event) {
		panel.zoomDomain(+1);
	}
}
