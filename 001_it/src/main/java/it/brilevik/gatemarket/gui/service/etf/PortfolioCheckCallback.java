package it.brilevik.gatemarket.gui.service.etf;

import java.util.Map;

// Receives the result of a working-portfolio check.
public interface PortfolioCheckCallback
{
	/**
	 * A non-empty additResult is added to the pending messages before any import.
	 */
	public void onCheckComplete(boolean isValid, String mainInstrName, Map instrs, Map conflictedEntries, String additResult);
}
