/*
 * A TradeEventHandler that only prints order and quote events to standard output. Unlike
 * WorkBenchTool it sends nothing to the server, and it ignores connection and panel events.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.SheetView;
import unnamed.TradeEventHandler;

public class LogToolListener implements TradeEventHandler {
    public LogToolListener() {
    }

    public void onOrderUpdate(String userName, String orderData, String objectID, String servizioID,
            String marketID, SheetView panel) {
        System.out.println("class name: " + userName);
        System.out.println("class data: " + orderData);
        System.out.println("id: " + objectID + '\n');
    }

    /**
     * Prints the service, market and key that WorkBenchTool would unsubscribe, under an
     * "unsubscribe" label.
     */
    public void onQuoteUpdate(String servizioID, String marketID, String key) {
        System.out.println("unsubscribe");
        System.out.println("servizio " + servizioID);
        System.out.println("market " + marketID);
        System.out.println("key " + key);
    }

    public void onConnectionChanged() {
    }


    public void onPanelEvent(DataComponent source, SendMessage msg) {
    }
}
