package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import unnamed.UnitDelivery2;

/**
 * A subscription of the tool to one server and market: the server (ain), the market code (mkt)
 * and the subscription sent (messageInfo), which an unsubscribe names again.
 */
class EnterKeyListener {

	String ain;

	String mkt;

	UnitDelivery2 messageInfo;
}
