package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.TrspEvent;

/**
 * A price information window's side of its tool's subscriptions. The tool passes each window (the
 * one its request's WND_ID names) the subscription replies no data component takes, the status of
 * the link to the server, and a refresh once the tool has finished starting.
 */
public interface DataRefreshListener extends MessageFilter {

    /** Result of a subscription the window asked for. */
    public void onSubscribeNotify(ToolIdentifier unit, boolean success, String specification, String className);

    /** Data of a subscription of the window. */
    public void onDataReceived(ToolIdentifier unit, boolean success, String data, String specification, String className);

    /** Result of ending a subscription of the window. */
    public void onUnsubscribeNotify(ToolIdentifier unit, boolean success, String specification);

    /** Status of a subscribed unit (for instance a market that goes down). */
    public void onSubscriptionStatus(ToolIdentifier unit, String status);

    /** The link to the server went up or down. */
    public void onTrspEvent(TrspEvent event);

    /** The tool has started: the window may refresh what it shows. */
    public void onRefresh();
}
