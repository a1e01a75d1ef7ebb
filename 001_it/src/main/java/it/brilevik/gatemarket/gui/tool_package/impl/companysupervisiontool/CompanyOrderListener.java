/*
 * Declares the requests an order book window sends to the company supervision side: querying,
 * detailing and removing one order or a set of orders filtered by user, market, instrument, market
 * order ID and side; reporting a closed window by its ID; running a query frame; and forwarding a
 * ready outgoing message.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool;

import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query.ClosableQueryFrame;
import it.brilevik.gatemarket.util.ToolIdentifier;

import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

public interface CompanyOrderListener {

	public void queryOrder(ToolIdentifier id, String user, String mkt, String mktInstr, String mktOrdID);
	/**
	 * OrderBookWindow.showRecord passes true for queryAfterOrder and hands over the record's
	 * fields as strings.
	 */
	public void orderDetail(ToolIdentifier id, String user, String mkt, String mktInstr, String mktOrdID, String ordType, String price, String qty, String tif, String tifData, boolean queryAfterOrder);
	public void removeOrder(ToolIdentifier id, String user, String mkt, String mktInstr, String mktOrdID);
	public void queryOrders(ToolIdentifier id, String user, String mkt, String mktInstr, String mktOrdID, String side);
	public void removeOrders(ToolIdentifier id, String user, String mkt, String mktInstr, String mktOrdID, String side);
	public void onWindowClosed(String wndID);
	
	public void runQuery(ClosableQueryFrame queryFrame);

	public void sendRequest(SendMessage data);
}
