/*
 * Fans outgoing ReplyEnvelopes out to one SessionHandler per envelope key, and wraps each
 * handler's results and errors as envelopes fired to this transport's own listeners. A handler
 * stays in the map from its key's first envelope until close.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChannelMultiplexer extends AbstractTrsp {
	private Map handlers;
	
	public ChannelMultiplexer() {
		handlers = new HashMap();
	}
	
	@Override
	protected void initialize() {
		// Do nothing
	}

	@Override
	public void close() {
		for (Iterator i = handlers.values().iterator(); i.hasNext();) {
			((SessionHandler)i.next()).close();
		}
		
		handlers.clear();
	}

	@Override
	protected void sendInternal(Object obj) {
		if (obj instanceof ReplyEnvelope) {
			ReplyEnvelope ree = (ReplyEnvelope)obj;
			// A key seen for the first time gets a new handler, which later envelopes with that
			// key reuse; objects that are not ReplyEnvelopes are ignored.
			SessionHandler handler = (SessionHandler)handlers.get(ree.getKey());
			
			if (handler == null) {
				handler = createHandler(ree.getKey());
			}
			
			handler.sendInternal(ree.getMessage());
		}
	}
	
	@Override
	public ConnectionInfo2 getSettings() {
		return null;
	}
	
	public void sendError(Integer key, Throwable th) {
		ErrorEnvelope ere = new ErrorEnvelope();
		ere.setKey(key);
		ere.setThrowable(th);
		fireError(ere);
	}
	
	public void sendResult(Integer key, Object result) {
		ReplyEnvelope ree = new ReplyEnvelope();
		ree.setKey(key);
		ree.setMessage(result);
		fireReceived(ree);
	}
	
	private SessionHandler createHandler(Integer key) {
		// The handler type comes from the wrapped transport's connection implementation, so config
		// must be a TrspWrapper.
		SessionHandler handler = (SessionHandler)TrspFactory.create(((TrspWrapper)config).getWrappedTrsp().getTrspConnectionImpl());
		handler.setKey(key);
		handler.attach(this);
		handlers.put(key, handler);
		handler.open(config);
		return handler;
	}
}
