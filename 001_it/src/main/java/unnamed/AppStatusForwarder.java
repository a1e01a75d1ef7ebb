/*
 * Relays session subscription events to an AppStatusHandler for one fixed OrderRef, but only once
 * the shared SessionGuard reports it is initialized; events that arrive earlier are dropped.
 */
package unnamed;

class AppStatusForwarder implements SessionEventListener {
	final AppStatusHandler appHandler;
	final OrderRef orderRef;
	final SessionGuard guard;

	AppStatusForwarder(SessionGuard g, AppStatusHandler h, OrderRef k) {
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
		// The unsubscribed flag, session and message are not passed on; only the order reference
		// reaches the handler.
		if (guard.isInitialized())
			appHandler.statusCleared(orderRef);
	}
}
