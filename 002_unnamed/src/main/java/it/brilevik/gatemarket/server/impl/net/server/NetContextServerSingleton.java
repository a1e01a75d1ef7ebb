/*
 * Carries many contexts over one connection. Outgoing ContextMessages are routed by key to a
 * NetContextServer for that key, which is created on first use. Anything those servers receive
 * comes back as a ContextMessage or ContextThrowable carrying the key. close shuts down every
 * per-key server and then forgets them all.
 */
package it.brilevik.gatemarket.server.impl.net.server;

import it.brilevik.gatemarket.server.conf.TrspWrapperConnectionConf;
import it.brilevik.gatemarket.server.impl.net.common.ContextMessage;
import it.brilevik.gatemarket.server.impl.net.common.ContextThrowable;
import it.brilevik.trsp.TrspException;
import it.brilevik.trsp.com.ConnectionInfo;
import it.brilevik.trsp.market.AbstractTrspConnection;
import it.brilevik.trsp.market.TrspConnectionFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NetContextServerSingleton extends AbstractTrspConnection{

	/**
	 * Maps each context key to its NetContextServer. It is a plain HashMap with no
	 * synchronization.
	 */
	private Map contexts = new HashMap();
	
	protected void open0() {
		
	}

	public void close() {
		Iterator iter = contexts.values().iterator();
		while(iter.hasNext()){
			NetContextServer cs = (NetContextServer)iter.next();
			cs.close();
		}
		// Clearing after closing means a later message for the same key creates and opens a fresh
		// context.
		contexts.clear();
	}

	protected void sendMessage(Object message) throws TrspException {
		// Messages that are not a ContextMessage are dropped without error.
		if(message instanceof ContextMessage){
			ContextMessage cm = (ContextMessage)message;
			NetContextServer cs = (NetContextServer)contexts.get(cm.getKey());
			// The first message for a key creates and opens its context, and later messages reuse
			// it.
			if(cs==null)
				cs=createNewContext(cm.getKey());
			cs.sendMessage(cm.getMessage());
		}
	}

	public ConnectionInfo getConnectionInfo() {
		return null;
	}
	
	public void receivedThrowable(Integer key,Throwable throwable){
		ContextThrowable ct = new ContextThrowable();
		ct.setKey(key);
		ct.setThrowable(throwable);
		notifyThrowable(ct);
	}
	
	public void receivedMessage(Integer key,Object message){
		ContextMessage cm = new ContextMessage();
		cm.setKey(key);
		cm.setMessage(message);
		notifyMessage(cm);
	}

	private NetContextServer createNewContext(Integer key) {
		// connection implementation comes from the wrapped trsp of the configuration
		NetContextServer nms =
			(NetContextServer)TrspConnectionFactory.getTrspConnection(
				((TrspWrapperConnectionConf)meta).getWrappedTrsp().getTrspConnectionImpl());
		nms.setKey(key);
		// Key and singleton are set before open, so any failure while opening is reported with the
		// right key.
		nms.setSingleton(this);
		// The context is registered before it is opened.
		contexts.put(key, nms);
		nms.open(meta);
		return nms;
	}
	
}
