package unnamed;

/**
 * Receives messages, errors and link events of a connection.
 */
public interface ConnectionListener {
	
	public void onMessage(Object msg);
	
	public void onError(String detailMessage);
	
	public void onEvent(LinkEvent event);
	
}
