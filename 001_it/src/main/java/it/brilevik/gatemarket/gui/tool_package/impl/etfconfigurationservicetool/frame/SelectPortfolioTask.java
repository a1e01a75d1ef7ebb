package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.util.CurrencyItem;

import javax.swing.ComboBoxModel;

/**
 * Syncs the portfolio and pricing combos to the current configuration, then refreshes.
 */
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
		final String pf = EtfConfigurationServiceFrame.getConfigValue(frame.currentConfigurationValue, "PortfolioID");
		final ComboBoxModel m = frame.cmbPortfolio.getModel();
		// An empty or missing PortfolioID leaves the current selection unchanged; otherwise the
		// loop stops at the first id match.
		boolean set = pf == null || pf.length() == 0;
		for (int j = 0; !set && j < m.getSize(); j++) {
			final CurrencyItem i = (CurrencyItem) m.getElementAt(j);
			// Every model element must be a CurrencyItem holding a Portfolio, or the casts throw.
			set = ((Portfolio) i.getData()).id.equals(pf);
			if (set)
				frame.cmbPortfolio.setSelectedItem(i);
		}
		// Pricing counts as allowed only when Status is exactly "2"; a missing Status throws
		// NullPointerException.
		final boolean pricingAllowed = EtfConfigurationServiceFrame.getConfigValue(frame.currentConfigurationValue, "Status").equals(
				"2");
		frame.cmbAllowPricing.setSelectedItem(frame.mapBoxElements.get(Boolean.valueOf(pricingAllowed)));
		frame.updateView(true, null);
		frame.updateControls();
	}
}
