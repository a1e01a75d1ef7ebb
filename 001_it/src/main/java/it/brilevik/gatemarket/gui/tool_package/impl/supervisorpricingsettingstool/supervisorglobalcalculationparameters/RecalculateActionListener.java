/*
 * Action listener that calls the panel's publishItems on each press without reading the event;
 * what publishing does belongs to the panel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecalculateActionListener implements ActionListener {
		private final GlobalCalculationParametersPanel panel;

		RecalculateActionListener(GlobalCalculationParametersPanel panel) {
			this.panel = panel;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			panel.publishItems();
		}
	}
