package unnamed;

//*****************************************************************
// A listener interface so clients can hook up for event callbacks.
//*****************************************************************

public interface MessageListener {
	/**
	 * Runs on the dispatch thread for queued messages, or on the sender's thread for immediate
	 * sends.
	 */
	public void onMessage(EventMessage msg);
}
