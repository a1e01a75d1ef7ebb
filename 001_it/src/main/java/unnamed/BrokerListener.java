package unnamed;

/**
 * Receives the messages dispatched by the {@link EventBus}.
 */
public interface BrokerListener {
    /**
     * Called on the dispatch thread for posted messages, and on the caller's thread for sync
     * dispatch.
     */
    public void brokerMessage(BrokerMessage message);
}
