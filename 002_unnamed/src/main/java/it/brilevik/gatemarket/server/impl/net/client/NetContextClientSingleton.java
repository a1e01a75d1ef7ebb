/*
 * Carries the traffic of several NetContextClient instances over one NetTrspClient connection.
 * Outgoing objects are wrapped in a ContextMessage with the sender's key. Incoming ContextMessages
 * are unwrapped and routed to the listener registered under their key, with Throwable payloads
 * delivered as exceptions. Transport-level throwables and events go to a single listener only.
 */
package it.brilevik.gatemarket.server.impl.net.client;

import it.brilevik.gatemarket.server.impl.net.common.ContextMessage;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.TrspException;
import it.brilevik.trsp.client.market.NetTrspClient;
import it.brilevik.trsp.market.TrspListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NetContextClientSingleton extends NetTrspClient {
	
	private Map listeners = new HashMap();
	/* chiave = integer
	 * valore = TrspListener
	 */

    protected void open0() {
		super.open0();
	}
	
	/**
	 * A key registered again replaces its earlier listener.
	 */
	public void setListener(Integer key, TrspListener listener) {
		listeners.put(key, listener);
	}
	
	public void send(Integer key, Object obj)
		throws TrspException
	{
		ContextMessage contxtmessage = new ContextMessage();
		contxtmessage.setKey(key);
		contxtmessage.setMessage(obj);
		
		send(contxtmessage);
	}
	
	/**
	 * Objects that are not a ContextMessage are dropped without notice.
	 */
	public void doOnReceivedMessage(Object msg) {
		if (msg instanceof ContextMessage)
		{
			ContextMessage cm = (ContextMessage)msg;
			Object cm_msg = cm.getMessage();
			if (cm_msg instanceof Throwable)
				notifyException(cm.getKey(), (Throwable)cm_msg);
			else {
				notifyMessage(cm.getKey(), cm_msg);
			}
		}
	}
	
	public void doOnReceivedThrowable(Throwable th) {
		/* notifico eccezione solo al primo listener */
		Iterator i = listeners.values().iterator();
		// HashMap iteration order is unspecified, so which listener counts as first is not fixed;
		// with none registered the throwable is dropped.
		if (i.hasNext())
		{
			TrspListener tl = (TrspListener)i.next();
			tl.throwableReceived(th);
		}
	}
	
    protected void notifyEvent(TrspEvent evt)
	{
        /* notifico evento solo al primo listener */
		Iterator i = listeners.values().iterator();
		if (i.hasNext())
		{
			TrspListener tl = (TrspListener)i.next();
			tl.trspEvent(evt);
		}
    }
	
	/**
	 * Expects key to have been registered through setListener.
	 */
	protected void notifyMessage(Integer key, Object msg) {
		TrspListener tl = (TrspListener)listeners.get(key);
		tl.received(msg);
	}

	protected void notifyException(Integer key, Throwable th) {
		TrspListener tl = (TrspListener)listeners.get(key);
		tl.throwableReceived(th);
	}
}
