/*
 * Passes subscription changes for one OrderRef to an AppStatusHandler, and only after the shared
 * SessionGuard reports it is initialized; events before that are dropped.
 */
package unnamed;

@SuppressWarnings("javadoc")
class AppStatusListener implements SessionEventListener {
	final AppStatusHandler appHandler;
	final OrderRef orderRef;
	final SessionGuard guard;

	AppStatusListener(SessionGuard g, AppStatusHandler h, OrderRef k) {
		super();
		guard = g;
		appHandler = h;
		orderRef = k;
	}

	@Override
	public void subscribed(boolean suscribed, SessionInfo session, String s) {
		if (guard.isInitialized())
			appHandler.statusChanged(orderRef, suscribed, s);
	}

	@Override
	public void unsubscribed(boolean unsuscribed, SessionInfo session, String s) {
		// The flag, session and message are not passed on; statusCleared gets only the order
		// reference.
		if (guard.isInitialized())
			appHandler.statusCleared(orderRef);
	}
}
