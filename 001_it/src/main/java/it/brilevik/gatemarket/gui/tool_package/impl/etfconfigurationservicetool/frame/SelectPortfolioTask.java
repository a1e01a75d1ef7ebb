/*
 * Copies the current configuration into the frame's combos: it selects the portfolio whose id
 * equals the PortfolioID property and sets the allow-pricing combo from the Status property. It
 * then redraws the frame and updates its controls.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.util.CurrencyItem;

import javax.swing.ComboBoxModel;

class SelectPortfolioTask implements Runnable {
	final EtfConfigurationServiceFrame frame;

	/**
	 * @param frame
	 */
	SelectPortfolioTask(EtfConfigurationServiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run() {
		final String pf = frame.currentConfigurationValue.getProperty("PortfolioID");
		final ComboBoxModel m = frame.cmbPortfolio.getModel();
		// A missing or empty PortfolioID counts as already set, so the loop never runs and the
		// portfolio combo keeps its current selection.
		boolean set = pf == null || pf.length() == 0;
		// Stops at the first item whose Portfolio id matches. If nothing matches, the selection is
		// left unchanged.
		for (int j = 0; !set && j < m.getSize(); j++) {
			final CurrencyItem i = (CurrencyItem) m.getElementAt(j);
			set = ((Portfolio) i.getValue()).id.equals(pf);
			if (set)
				frame.cmbPortfolio.setSelectedItem(i);
		}
		// Only Status "2" counts as pricing allowed; e.g. "1" selects the entry mapped to FALSE. A
		// missing Status property makes equals throw NullPointerException.
		final boolean pricingAllowed = frame.currentConfigurationValue.getProperty("Status").equals(
				"2");
		frame.cmbAllowPricing.setSelectedItem(frame.mapBoxElements.get(Boolean.valueOf(pricingAllowed)));
		frame.setWaitStatus(true, null);
		frame.updateControls();
	}
}
