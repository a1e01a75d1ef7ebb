/*
 * Stores the connection and queue that Connection.attach passes in, and calls the matching hook
 * right after each is set so that subclasses can react, for example by registering as a listener.
 */
package unnamed;

public abstract class ConnectionBinding implements ConnectionBindingAware {

	private Connection connection;
	private MessageQueue queue;
	
	public Connection getConnection() {
		return connection;
	}
	
	public MessageQueue getQueue() {
		return queue;
	}
	
	
	public void setConnection(Connection connection) {
		this.connection = connection;
		onConnectionSet();
	}
	
	public void setQueue(MessageQueue queue) {
		this.queue = queue;
		onQueueSet();
	}
	
	
	
	protected abstract void onQueueSet();
	
	protected abstract void onConnectionSet();
	
	
}
