package unnamed;

/**
 * Callbacks receive the context id, a handle and caller data for each event kind.
 */
public interface EventListener2 {

	public void onOrderAck (long contextId, long handle, long data);
	public void onOrderReject (long contextId, long handle, long data);
	public void onTrade (long contextId, long handle, long data);
	public void onQuote (long contextId, long handle, long data);
	public void onBook (long contextId, long handle, long data);
	public void onStatus (long contextId, long handle, long data);
	public void onTimeout (long contextId, long handle, long data);
	public void onError (long contextId, long handle, long data);
	public void onClose (long contextId, long handle, long data);
	public void onSubscription (long contextId, long handle, long data);

	public void onPrice (long contextId, long handle, long data);
	public void onReply (long contextId, long handle, long data);
}
