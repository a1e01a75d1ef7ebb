/*
 * Declares callbacks for order updates, quote updates, connection changes and messages sent from a
 * DataComponent.
 */
package unnamed;

import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

public interface TradeEventHandler {
    void onOrderUpdate(String market, String ticker, String dateTime, String orderNumber,String status, SheetView orderType);
    void onQuoteUpdate(String dateTime, String ticker, String price);
    void onConnectionChanged();
    void onPanelEvent(DataComponent source, SendMessage m);    
}
