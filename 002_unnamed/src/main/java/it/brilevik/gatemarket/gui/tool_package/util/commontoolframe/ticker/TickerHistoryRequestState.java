/*
 * Mutable holder for one ticker history request, keeping its market, delivery key, status code,
 * display name and sort key behind plain accessors.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;

import unnamed.UnitDeliveryKey;

class TickerHistoryRequestState {

	private String market;

	private UnitDeliveryKey request;

	private int status;

	private String displayName;

	private String sortKey;

	public TickerHistoryRequestState(TickerToolFrame parent) {
		// A new state starts with the connection-up status. The parent frame argument is not
		// stored.
		setStatus(InfoUtilities.STATE_CONNECTION_UP);
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public UnitDeliveryKey getRequest() {
		return request;
	}

	public void setRequest(UnitDeliveryKey request) {
		this.request = request;
	}

	/**
	 * @return Returns the status.
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            The status to set.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getSortKey() {
		return sortKey;
	}
}
