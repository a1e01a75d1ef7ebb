package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * A member of the transaction reporting tool. It is opened on each of the tool's servers (its data
 * names): the opening is subscribed there, and the server whose data says Status=1 is the one the
 * member's requests go to. A loader thread waits on a server's lock until its answer comes.
 */
public class Member3 extends DataComponent implements Comparable {
    public static final int UNSUBSCRIBED = 0;
    public static final int WAITING_FOR_RESPONSE = 1;
    public static final int SUBSCRIBED = 2;
    public static final int SUBSCRIBE_ERROR = 3;

    private final String id;
    private final String name;
    private final String code;
    private String server;
    private final List serverIds;
    private final Map status = new HashMap();
    private final Map locks = new HashMap();
    private final Map subscriptions = new HashMap();
    private final boolean[] inquiryPending = new boolean[4];

    public Member3(String componentId, ComponentListener2 listener, ToolIdentifier unit, String id, String name, String code) {
        super(componentId, listener, unit);
        this.id = id;
        this.name = name;
        this.code = code;
        // the answers to its opening come to it as one of the tool's data components
        ((ReportingListener) listener).addComponent(this);
        serverIds = ((ReportingListener) listener).getServerList();
        for (int i = 0; i < serverIds.size(); i++) {
            status.put(serverIds.get(i), new Integer(UNSUBSCRIBED));
            locks.put(serverIds.get(i), new Object());
        }
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** The server the member is active on, or null before one says so. */
    public String getServer() {
        return server;
    }

    public List getDataNames() {
        return serverIds;
    }

    public Object getLock(String server) {
        return locks.get(server);
    }

    /** -1 for a server the tool does not know. */
    public synchronized int getServerState(String server) {
        Integer state = (Integer) status.get(server);
        return state == null ? -1 : state.intValue();
    }

    public boolean needsInquiry(String server) {
        int state = getServerState(server);
        return state == UNSUBSCRIBED || state == SUBSCRIBE_ERROR;
    }

    /**
     * Subscribes the member's opening on the server, then waits, holding the server's lock, until
     * the server answers it.
     */
    public void inquire(String server) throws InterruptedException {
        Object lock = getLock(server);
        synchronized (lock) {
            setState(server, WAITING_FOR_RESPONSE);
            ReportingListener tool = (ReportingListener) listener;
            subscriptions.put(server, tool.subscribeMember(this, unit, this, server));
            while (getServerState(server) == WAITING_FOR_RESPONSE) {
                lock.wait();
            }
        }
    }

    /** Query 1 (activity), 2 (transactions) or 3 (both) is asked again; the data are being reloaded. */
    public synchronized void setInquiryPending(boolean pending, int query) {
        inquiryPending[query] = pending;
    }

    /** Ends the member's subscriptions on every server. */
    public void releaseResources() {
        ReportingListener tool = (ReportingListener) listener;
        for (int i = 0; i < serverIds.size(); i++) {
            UnitDelivery2 subscription = (UnitDelivery2) subscriptions.remove(serverIds.get(i));
            if (subscription != null) {
                tool.unsubscribe(this, subscription);
            }
            setState((String) serverIds.get(i), UNSUBSCRIBED);
        }
        server = null;
    }

    private void setState(String server, int state) {
        synchronized (this) {
            status.put(server, new Integer(state));
        }
        Object lock = getLock(server);
        if (lock != null && state != WAITING_FOR_RESPONSE) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    /** A refused opening ends the wait; an accepted one waits for the server's row. */
    @Override
    public void onSubscribeNotify(SubscribeMessageNotify notify) {
        if (!notify.isResult()) {
            setState(notify.getUnit().getProperty("Server"), SUBSCRIBE_ERROR);
        }
    }

    /** The server's row answers the opening; one with Status=1 names the server the member is active on. */
    @Override
    public void onSubscribeData(SubscribeMessageData data) {
        if (data.getData() == null) {
            return;
        }
        Properties row = PropertyParser.parse(data.getData(), UnnamedConstants.FIELD_SEPARATOR);
        if ("1".equals(row.getProperty(ReportingConstants.STATUS)) && row.getProperty("Server") != null) {
            server = row.getProperty("Server");
        }
        setState(data.getUnit().getProperty("Server"), SUBSCRIBED);
    }

    @Override
    public int compareTo(Object other) {
        return other instanceof Member3 ? name.compareToIgnoreCase(((Member3) other).name) : -1;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Member3 && ((Member3) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
