package unnamed;

/**
 * Event listener for Trsp connections. <p>
 * 
 */
public interface TrspListener2 {
    
    /**
     * Message reception event.
     * @param obj the received object.
     */
    void onReceived(Object obj);
    
    /**
     * An error occurred.
     * @param th the generated error.
     */
    void onError(Throwable th);
    
    /**
     * A connection-related event occurred.
     * @param event the event.
     */
    void onConnectionEvent(LinkEvent event);
}
