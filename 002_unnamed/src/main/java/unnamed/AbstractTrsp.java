package unnamed;

import it.brilevik.trsp.conf.market.ConnectionDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementa la gestione di base listeners di una connessione Trsp. 
 * 
 */
public abstract class AbstractTrsp implements Trsp2 {

    /** Listeners. */
    protected List listeners;
    /** Configuration. */
    protected ConnectionDescriptor config;
  
    /** connection availability. */
    private boolean available;
    
    /**
     * Default constructor.
     */
    public AbstractTrsp() {
        listeners = new ArrayList();
        setAvailable(false);
    }
    
    public String getVersion() {
        return TrspVersion.version;
    }
    
    /**
     * Establishes a connection with the specified configuration.
     * 
     * @param config the config.
     */
    public void open(ConnectionDescriptor config) {
        this.config = config;
        doOpen();
        setAvailable(true);
    }
    
    /**
     * Reports the readyiness of this connection.
     * 
     * @return the availability status.
     */
    public boolean isAvailable() {
        return available;
    }

    /**
     * Sets the availability.
     * 
     * @param available availability.
     */
    public void setAvailable(boolean available) {
        this.available = available;
    }
    
    /**
     * Adds a Trsp listener.
     * @param listener the listener.
     */
    public void addListener(TrspListener2 listener) {
        listeners.add(listener);
    }
    
    /**
     * Removes a listener
     * @param listener the listener to remove.
     */
    public void removeListener(TrspListener2 listener) {
        boolean found = false;
        Iterator it = listeners.iterator();
        while (!found && it.hasNext()) {
            Object obj = it.next();
            found = obj == listener;
        }
        if (found) {
            it.remove();
        }
        it = null;
    }
    
    /**
     * Generates a rx event.
     * 
     * @param obj the received object.
     */
    protected void fireReceived(Object obj) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            TrspListener2 handler = (TrspListener2)it.next();
            handler.onReceived(obj);
        }
    }
    
    /**
     * Generates an error event.
     * 
     * @param th the generated error.
     */
    protected void fireError(Throwable th) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            TrspListener2 handler = (TrspListener2)it.next();
            handler.onError(th);
        }
    }
    
    /**
     * Generates a LinkEvent.
     * 
     * @param event the event.
     */
    protected void fireConnectionEvent(LinkEvent event) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            TrspListener2 handler = (TrspListener2)it.next();
            handler.onConnectionEvent(event);
        }
    }
    
    /**
     * Sends an object.
     * 
     * @param obj the object to send.
     * @throws TrspException2 when an error occurs.
     */
    public void send(Object obj) throws TrspException2 {
        if (isAvailable()) {
            sendInternal(obj);
        }
        else {
            throw new TrspException2("Connection unavailable.");
        }
    }
    
    /**
     * Real opening of the connection.
     */
    protected abstract void doOpen();
    
    /**
     * Closes this connection.
     */
    public abstract void close();
    
    /**
     * Protected method. Sends the specified object.
     * @param obj the object to send.
     * @throws TrspException2 when an error occurs during sending.
     */
    protected abstract void sendInternal(Object obj) throws TrspException2;

}
