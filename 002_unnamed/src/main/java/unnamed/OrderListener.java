/*
 * Combines RowFilter's accept test for incoming messages with order callbacks: results of insert,
 * modify and cancel with a success flag, rejections with an error, status updates carrying a
 * LinkEvent, and disconnection.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
public interface OrderListener extends RowFilter {

    public void onOrderInserted(ToolIdentifier pOrderBook, boolean pSuccess, String pFooterMessage, String pOutputMessage, String pError);

    public void onOrderModified(ToolIdentifier pOrderBook, boolean pSuccess, String pError, String pResult);

    public void onOrderCancelled(ToolIdentifier pOrderBook, boolean pSuccess, String pError);

    public void onOrderRejected(ToolIdentifier pOrderBook, String pError);

    public void onStatusUpdate(LinkEvent pReminder);

    public void onDisconnect();

}
