package unnamed;

import it.brilevik.trsp.conf.market.ServerConnectionConf;

import java.util.logging.Level;

/**
 * TrspServer implementation. Works with servers configured with 
 * {@link ServerConnectionConf} and establishes message-oriented 
 * two way communication with client servers. <br>
 * Said more simply, this class starts an inner connection defined by 
 * the inner metadata and, for each incoming message, sends it caring about 
 * the push connection defined by the outer metadata.
 * 
 */
public class NetTrspServer extends MessageWorker implements TrspListener2 {
    private Trsp2 inner;

    /*
     * Inner connection is opened with inner meta.
     */
    protected void doOpen() {
        super.doOpen();
        // Sets up the inner connection
        //     (its class name is defined by getInnerMeta().getTrspConnectionImpl())
        ServerConnectionConf cconf = (ServerConnectionConf)config;
        inner = TrspFactory.create(cconf.getInnerMeta().getTrspConnectionImpl());
        inner.addListener(this);
        inner.open(cconf.getInnerMeta());
        
        getUpdater().register(this);
    }
    
    public void close() {
        super.close();
        if (Log.isLoggable(Level.FINE)) {
            Log.log(Level.FINE, "Closing inner...");
        }
        inner.close();
    }

    /*
     * Passes the received object to the updater.
     */
    public void onReceived(Object obj) {
        try {
            getUpdater().enqueue(createMessage(obj));
        }
        catch (Exception ex) {
            Log.log(Level.WARNING, "NetTrspServer: could not enqueue received message: " + ex);
        }
    }
    
    /*
     * Passes the received error to the updater.
     */
    public void onError(Throwable th) {
        try {
            getUpdater().enqueue(createMessage(th));
        }
        catch (Exception ex) {
            Log.log(Level.WARNING, "NetTrspServer: could not enqueue error message for " + th + ": " + ex);
        }
    }
    
    public void onConnectionEvent(LinkEvent evt) {
        if (Log.isLoggable(Level.INFO)) {
            Log.log(Level.INFO, "NetTrspServer: received a connection event: " + evt);
        }
    }
    
    /*
     * Sends the object throughout the inner connection.
     */
    public void sendInternal(Object obj) throws TrspException2 {
        inner.send(obj);
    }
    
    public void sendSafely(Object obj) {
        try {
            sendInternal(obj);
        }
        catch (TrspBaseException ex) {
        }
    }
    
    public void handleThrowable(Throwable th) {
        try {
            sendInternal(th);
        }
        catch (TrspBaseException ex) {
            Log.log(Level.WARNING, "NetTrspServer: could not send throwable over inner connection: " + ex);
        }
        if (Log.isLoggable(Level.INFO)) {
            Log.log(Level.INFO, "Called 'doOnReceivedThrowable()' in NetTrspServer");
        }
    }
}
