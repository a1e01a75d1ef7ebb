/*
 * Forwards only unsubscription events, and only after the SessionGuard reports it is initialized,
 * to a Dispatcher along with the fixed OrderRef and its session ID.
 */
package unnamed;

@SuppressWarnings("javadoc")
class SessionListener implements SessionEventListener {
	final Dispatcher dispatcher;
	final OrderRef orderRef;
	final SessionContext session;
	final SessionGuard guard;

	SessionListener(SessionGuard g, Dispatcher d, OrderRef k, SessionContext h) {
		super();
		guard = g;
		dispatcher = d;
		orderRef = k;
		session = h;
	}

	@Override
	public void subscribed(boolean suscribed, SessionInfo session, String s) {
	}
	
	@Override
	public void unsubscribed(boolean unsuscribed, SessionInfo session, String s) {
		// The SessionInfo parameter shadows the field, so this.session is needed to reach the
		// SessionContext.
		if (guard.isInitialized())
			dispatcher.dispatch(orderRef, unsuscribed, s, this.session.getSessionId());
	}
}
