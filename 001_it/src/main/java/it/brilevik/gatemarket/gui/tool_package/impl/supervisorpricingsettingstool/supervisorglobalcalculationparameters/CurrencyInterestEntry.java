/*
 * Holds one parsed row of an inquiry reply (currency, day and rate text) until the controller
 * hands it to the view. Entries order by date alone, so two rows with the same date compare equal
 * and the controller's TreeSet keeps only the first. Any object that is not an entry compares as
 * -1.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import java.util.Date;

class CurrencyInterestEntry implements Comparable {
	String currency;
	Date date;
	String interest;

	final SupervisorGlobalCalculationParametersController controller;

	public CurrencyInterestEntry(SupervisorGlobalCalculationParametersController controller, String currency, Date date, String interest) {
		this.controller = controller;
		this.currency = currency;
		this.date = date;
		this.interest = interest;
	}

	/*
	 * (Non Javadoc)
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object o) {
		int compare = -1;
		if (o instanceof CurrencyInterestEntry) {
			CurrencyInterestEntry entry = (CurrencyInterestEntry) o;
			compare = date.compareTo(entry.date);
		}
		return compare;
	}

}
