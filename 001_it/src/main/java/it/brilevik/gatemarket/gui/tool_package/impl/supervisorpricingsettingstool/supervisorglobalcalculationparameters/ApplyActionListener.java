/*
 * Action listener that forwards each press to the panel's addOrUpdateItem without reading the
 * event; all work and state live in the panel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
		private final GlobalCalculationParametersPanel panel;

		ApplyActionListener(GlobalCalculationParametersPanel panel) {
			this.panel = panel;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			panel.addOrUpdateItem();
		}
	}
