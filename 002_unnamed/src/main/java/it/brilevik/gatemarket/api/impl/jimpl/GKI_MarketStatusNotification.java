package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * The notification of the market status change.
 **/
class GKI_MarketStatusNotification {
	/**
	 * The market status reported by a status change notification.
	 */
	public int Status;
}
