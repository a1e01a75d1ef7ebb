/*
 * Runs the call on the caller's thread through the current listener. It throws
 * ConnectionException2 when no listener is set and wraps any exception from the listener in one.
 */
package unnamed;

public class SyncInvoker extends RequestHandler {
	
	
	public SyncInvoker(ConnectionContext context) {
		super(context);
	}
	
	
	public Object invoke(Object arg) throws ConnectionException2 {
		Object response = null;
		// Reading the listener once into a local keeps this call unaffected by a concurrent
		// clearListener.
		ResponseListener2 listener = this.getListener();
		if(listener == null)
			throw new ConnectionException2("No listener to invoke sync call.");
		try {
			response = listener.call(arg);
		} catch(Exception e) {
			throw new ConnectionException2(e);
		}
		return response;
	}
	
	
}
