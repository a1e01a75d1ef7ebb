package unnamed;

public interface OrderListener extends RowFilter {

    /**
     * Called with the outcome of an insert. The messages carry footer, output and error text.
     */
    public void onOrderInserted(ToolWindowState pOrderBook, boolean pSuccess, String pFooterMessage, String pOutputMessage, String pError);

    public void onOrderModified(ToolWindowState pOrderBook, boolean pSuccess, String pError, String pResult);

    public void onOrderCancelled(ToolWindowState pOrderBook, boolean pSuccess, String pError);

    public void onOrderRejected(ToolWindowState pOrderBook, String pError);

    public void onStatusUpdate(LinkEvent pReminder);

    public void onDisconnect();

}
