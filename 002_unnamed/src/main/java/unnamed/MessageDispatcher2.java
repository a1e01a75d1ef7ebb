/*
 * Shares one message handler among listeners: each outgoing object is wrapped in a ReplyEnvelope
 * with its listener's key, and each incoming envelope goes to the listener registered under that
 * key.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageDispatcher2 extends MessageHandler {
	private Map listeners;
	
	public MessageDispatcher2() {
		listeners = new HashMap();
	}
	
	@Override
	protected void initialize() {
		super.initialize();		
	}
	
	/**
	 * A second registration under the same key replaces the first listener.
	 */
	public void registerListener(Integer key, TrspListener2 l) {
		listeners.put(key, l);
	}
	
	public void sendMessageTo(Integer key, Object obj) throws TrspException2 {
		ReplyEnvelope ree = new ReplyEnvelope();
		ree.setKey(key);
		ree.setMessage(obj);
		send(ree);
	}
	
	@Override
	public void process(Object obj) {
		if (obj instanceof ReplyEnvelope) {
			ReplyEnvelope ree = (ReplyEnvelope)obj;
			Object msg = ree.getMessage();
			
			// A Throwable message goes through onError, anything else through onReceived;
			// non-envelope objects are ignored.
			if (msg instanceof Throwable) 
				deliverError(ree.getKey(), (Throwable)msg);
			else 
				deliverMessage(ree.getKey(), msg);
		}
	}

	/**
	 * Keyless errors and connection events reach one listener, the first the map yields, and none
	 * when the map is empty.
	 */
	public void notifyError(Throwable th) {	
		Iterator i = listeners.values().iterator();

		if (i.hasNext()) {
			TrspListener2 l = (TrspListener2)i.next();			
			l.onError(th);
		}
	}
	
	@Override
	protected void fireConnectionEvent(LinkEvent evt) {
		Iterator i = listeners.values().iterator();

		if (i.hasNext()) {
			TrspListener2 l = (TrspListener2)i.next();			
			l.onConnectionEvent(evt);
		}
	}
	
	protected void deliverMessage(Integer key, Object obj) {
		TrspListener2 l = (TrspListener2)listeners.get(key);
		l.onReceived(obj);
	}
	
	protected void deliverError(Integer key, Throwable th) {
		TrspListener2 l = (TrspListener2)listeners.get(key);
		l.onError(th);
	}
}
