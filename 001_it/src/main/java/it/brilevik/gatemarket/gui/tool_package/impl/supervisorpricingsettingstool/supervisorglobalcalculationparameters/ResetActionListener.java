/*
 * Action listener that calls the panel's onDateEntered on each press; the event is not read, so
 * any source wired to it has the same effect.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
		private final GlobalCalculationParametersPanel panel;

		ResetActionListener(GlobalCalculationParametersPanel panel) {
			this.panel = panel;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			panel.onDateEntered();
		}
	}
