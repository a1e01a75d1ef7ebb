/*
 * Connection for a single context key. It opens its own ContextServer, forwards outgoing messages
 * to it, and hands each received message or throwable to the owning singleton, tagged with its
 * key.
 */
package it.brilevik.gatemarket.server.impl.net.server;

import it.brilevik.gatemarket.server.impl.ContextServer;
import it.brilevik.gatemarket.server.util.GKApiException;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.TrspException;
import it.brilevik.trsp.com.ConnectionInfo;
import it.brilevik.trsp.market.AbstractTrspConnection;
import it.brilevik.trsp.market.TrspListener;

public class NetContextServer extends AbstractTrspConnection implements TrspListener{

	private Integer key;
	private NetContextServerSingleton singleton;
	private ContextServer cs;
	/**
	 * Failure raised by open0, kept so that setSingleton can still report it.
	 */
	private GKApiException instExc = null; 
	
	/* the failure is kept and reported now, or once the singleton is set */
	protected void open0(){
		try {
			cs = new ContextServer();
			cs.addListener(this);
			cs.open(null);
		} catch (GKApiException e) {
			instExc = e;
			if(this.singleton!=null)
				throwableReceived(new TrspException(this.instExc));
		}
	}
	public ConnectionInfo getConnectionInfo() {
		// No connection info is exposed for a single context.
		return null;
	}

	public void trspEvent(TrspEvent event) {
	}

	public void setKey(Integer key){
		this.key=key;
	}
	public void setSingleton(NetContextServerSingleton singleton){
		this.singleton=singleton;
		if(this.instExc!=null)
			throwableReceived(new TrspException(this.instExc));
	}
	public void close() {
		this.cs.close();
	}
	protected void sendMessage(Object message) throws TrspException {
		cs.send(message);
	}
	public void throwableReceived(Throwable e) {
		// Requires setSingleton to have been called; before that the singleton is null and this
		// call throws NullPointerException.
		this.singleton.receivedThrowable(key, e);
	}

	public void received(Object message) {
		// Received messages are passed up unchanged; the singleton wraps them with the key.
		this.singleton.receivedMessage(key, message);
	}
}
