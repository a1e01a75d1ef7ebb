/*
 * Selection listener on the currency list that, once a selection settles, passes the chosen
 * currency to the panel and enables the entry, interest, add and zoom controls.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CurrencySelectionListener implements ListSelectionListener {
		private final GlobalCalculationParametersPanel panel;

		CurrencySelectionListener(GlobalCalculationParametersPanel panel) {
			this.panel = panel;
		}

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Events from a selection still in progress are skipped, so selectCurrency runs once
			// per final choice.
			if (e.getValueIsAdjusting()) {
				return;
			}
			final Object value = panel.cmbCurrencies.getSelectedValue();
			String selectedCurrency = null;
			// A non-String value is passed on as null, and the controls are enabled anyway.
			if (value instanceof String) {
				selectedCurrency = (String) value;
			}
			panel.selectCurrency(selectedCurrency);
			panel.setEntryEnabled(true);
			panel.setInterestEnabled(true);
			panel.setAddEnabled(true);
			panel.setZoomOutEnabled(true);
			panel.setZoomInEnabled(true);
		}
	}
