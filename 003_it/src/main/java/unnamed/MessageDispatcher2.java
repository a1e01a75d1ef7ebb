package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * MessageDispatcher defines a set of method for dispatching and handling
 * incoming messages.
 * 
 */
public class MessageDispatcher2 extends AbstractMessageHandler {

    /**
     * Channels keyed by the Integer key of each KeyedMessage. They are created on first use in
     * handle and removed only by close.
     */
    private Map channels = new HashMap();
    
    @Override
    protected void init() {
    }
    
    @Override
    public void close() {
        // Every channel is closed before the map is cleared, so a later message with the same key
        // gets a new channel.
        for (Iterator iter = channels.values().iterator(); iter.hasNext(); ) {
            MessageChannel element = (MessageChannel) iter.next();
            element.close();
        }
        channels.clear();
    }

    /**
     * Handle an incomming message.
     * 
     * @param message
     *            the incomming message.
     */
    @Override
    protected void handle(Object message) {
        // Messages that are not KeyedMessage instances are dropped without any error.
        if (message instanceof KeyedMessage) {
            KeyedMessage km = (KeyedMessage) message;
            MessageChannel ch = (MessageChannel) channels.get(km.getKey());
            if (ch == null) {
                ch = getOrCreateChannel(km.getKey());
            }
            ch.receive(km.getMessage());
        }
    }

    /**
     * Return the bridge information.
     * 
     * @return always null.
     */
    @Override
    public BridgeInfo getBridgeInfo() {
        return null;
    }

    /**
     * Send an error message for the given key.
     * 
     * @param t
     *            the exception.
     */
    public void logError(Integer key, Throwable t) {
        ErrorMessage em = new ErrorMessage();
        em.setKey(key);
        em.setThrowable(t);
        sendError(em);
    }

    /**
     * Send a message for the given key.
     * 
     * @param obj
     *            the message.
     */
    public void logMessage(Integer key, Object obj) {
        KeyedMessage km = new KeyedMessage();
        km.setKey(key);
        km.setMessage(obj);
        send(km);
    }

    /**
     * holder must be a WrappedTrspHolder, or the cast throws. The channel is put in the map before
     * start, so it is already registered while it starts.
     */
    private MessageChannel getOrCreateChannel(Integer key) {
        MessageChannel ch = (MessageChannel) ObjectFactory.create(
                ((WrappedTrspHolder) holder).getWrappedTrsp().getChannelClass());
        ch.setKey(key);
        ch.setDispatcher(this);
        channels.put(key, ch);
        ch.start(holder);
        return ch;
    }
}
