/*
 * Base for handlers that invoke a function within a context. The response listener is set
 * separately and can be cleared at any time, so each invoke implementation must handle a null
 * listener.
 */
package unnamed;

/**
 * A logic to invoke a function on a link.
 *  
 */
public abstract class RequestHandler {
	
	private ConnectionContext context;
	private ResponseListener2 listener;
	
	
	public RequestHandler(ConnectionContext context) {
		this.context = context;
	}
	
	
	protected ConnectionContext getContext() {
		return context;
	}
	
	public void setListener(ResponseListener2 listener) {
		this.listener = listener;
	}
	
	public ResponseListener2 getListener() {
		return listener;
	}
	
	public void clearListener() {
		listener = null;
	}
	
	public abstract Object invoke(Object arg) throws ConnectionException2;
	
}
