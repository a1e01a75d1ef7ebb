package unnamed;

import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Properties;
import java.util.logging.Level;

/**
 * A book that a subclass fills from an inquiry and then keeps up from a subscription, its rows shown by a book data
 * listener (a book table) and its selected rows' keys coming back as the available keys. Another class than the
 * company supervision window's BookComponent, which asks once and shows the reply in a table of its own.
 */
public abstract class SubscribedBookComponent extends DataComponent implements BookGuiListener {

    /** The book table the rows go to. */
    protected BookDataListener bookDataListener;

    /** The window: loading, dirty and read-only state, the records to act on and the messages. */
    protected DialogCallbacks bookListener;

    /** The operator who asks. */
    protected String userName;

    /** The book's filter: the user, market, instrument code and operator whose orders are asked for. */
    protected String user;
    protected String market;
    protected String instrCode;
    protected String requestedUsername;

    /** Whether every step of the current request went well, and the text of the step that failed. */
    protected boolean requestResult;
    protected String requestResultSpecification;

    protected SubscribedBookComponent(String name, String userId, SessionChannel channel, ToolIdentifier unit) {
        super(name, channel, unit);
        this.user = userId;
    }

    public abstract void init();

    protected abstract void inquireOrders();

    public abstract void setAvailableKeys(String[] keys);

    public abstract boolean startRefresh();

    protected abstract void storeOrder(Properties order);

    public abstract void dispatchOrders();

    public abstract int getAvailableKeyCount();

    protected abstract boolean isRefreshing();

    protected abstract void setRefreshing(boolean refreshing);

    /** The keys of the rows the user selected in the book table. */
    public void rowsSelected(String[] keys) {
        setAvailableKeys(keys);
    }

    /** Starts a request: its result is good until a step fails; the book shows loading until the subscription. */
    protected void startRequest(boolean dirty) {
        requestResult = true;
        requestResultSpecification = null;
        if (bookListener != null) {
            bookListener.setDirty(dirty);
            bookListener.setLoading(true);
        }
        inquireOrders();
    }

    /** The request's last step: a failed step's text is shown once the subscription is sent. */
    protected void subscribe(String className, String parameters, boolean recoveryOn) {
        if (listener != null) {
            listener.send(this, new SubscribeMessage(unit.copy(),
                new String[] { className, parameters, String.valueOf(Constants.DEFAULT_QUALIFIER) }, recoveryOn));
        }
        if (bookListener != null) {
            bookListener.setLoading(false);
            if (!requestResult) {
                bookListener.showConfirmation(false, requestResultSpecification, className);
            }
        }
    }

    protected void lock() {
        if (listener != null)
            listener.lock(this);
    }

    protected void unlock() {
        if (listener != null)
            listener.unlock(this);
    }

    protected boolean isLoggable(Level level) {
        return listener != null && listener.isLog(level);
    }
}
