/*
 * Gives each proxy its own key on one dispatcher shared by all instances, sends through it, and
 * relays the dispatcher's callbacks to the proxy's own listeners.
 */
package unnamed;

public class RemoteServiceProxy extends AbstractTrsp implements TrspListener2 {
	private static MessageDispatcher2 dispatcher = null;
	private static int nextKeyCounter = 0;
	private static int openCount = 0;
	private Integer key;
	
	@Override
	public ConnectionInfo2 getSettings() {
		if (dispatcher == null) 
			return null;
		else
			return dispatcher.getSettings();
	}
	
	@Override
	protected void initialize() {
		if (dispatcher == null) {
			dispatcher = (MessageDispatcher2)TrspFactory.create(((TrspWrapper)config).getWrappedTrsp().getTrspConnectionImpl());
		}
		
		// Keys run 0, 1, 2 in order of initialization and are never reused.
		key = new Integer(nextKeyCounter++);
		dispatcher.registerListener(key, this);
		openCount++;
		
		// The dispatcher field is never reset, so after the last close a later proxy reuses the
		// same dispatcher and reopens it here.
		if (!dispatcher.isAvailable()) 
			dispatcher.open(((TrspWrapper)config).getWrappedTrsp());
	}
	
	@Override
	public void close() {
		// The dispatcher is shared, so it is closed only when the last open proxy closes.
		if (--openCount == 0)
			dispatcher.close();
	}
	
	@Override
	protected void sendInternal(Object obj) throws TrspException2 {
		dispatcher.sendMessageTo(key, obj);
	}

	@Override
	public void onError(Throwable th) {
		fireError(th);
	}

	@Override
	public void onReceived(Object obj) {
		fireReceived(obj);
	}

	@Override
	public void onConnectionEvent(LinkEvent evt) {
		fireConnectionEvent(evt);
	}
}
