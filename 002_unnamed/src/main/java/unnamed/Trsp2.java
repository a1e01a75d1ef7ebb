package unnamed;

import it.brilevik.trsp.conf.market.ConnectionDescriptor;

/**
 * Generic Trspor connection. <p>
 * 
 */
public interface Trsp2 {
    
    /**
     * Opens a connection based on settings.
     * @param settings the connection settings.
     */
    void open(ConnectionDescriptor settings);
    
    /**
     * Sends an object.
     * @param obj the object to send.
     * @throws TrspException2 is an error occurs.
     */
    void send(Object obj) throws TrspException2;
    
    /**
     * Adds a listener.
     * @param listener the listener.
     */
    void addListener(TrspListener2 listener);
    
    /**
     * Removes a listener.
     * @param listener the listener.
     */
    void removeListener(TrspListener2 listener);
    
    /**
     * Closes this connection.
     */
    void close();
    
    /**
     * Gets the settings in use.
     * @return the settings in use.
     */
    ConnectionInfo2 getSettings();
    /**
     * Gets a release description.
     * @return a string description.
     */
    String getVersion();
}
