package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

import unnamed.UnitDelivery2;

/**
 * The requests an instrument summary window makes to the tool that opened it: a subscription
 * per information class of the shown instrument, and its cancellation.
 */
public interface InstrSummaryListener {

	/** Subscribes the class with the given request parameters for the window's delivery unit. */
	void subscribe(UnitDelivery2 unit, String className, String requestParams, int mode, boolean arg4, boolean snapshot);

	/** Cancels the subscription made for the delivery unit. */
	void unsubscribe(UnitDelivery2 unit);
}
