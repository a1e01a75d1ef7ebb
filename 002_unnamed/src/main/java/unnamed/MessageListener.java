package unnamed;

/**
 * Receives the messages dispatched by the {@link MessageBroker}.
 */
public interface MessageListener {
    /**
     * Called on the dispatch thread for posted messages, and on the caller's thread for sync
     * dispatch.
     */
    public void onMessage(Message message);
}
