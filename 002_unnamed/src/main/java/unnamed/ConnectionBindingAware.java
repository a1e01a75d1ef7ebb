package unnamed;

/**
 * A ConnectionBindingAware object can use Connection resources.
 *  
 */
public interface ConnectionBindingAware {
	
	public Connection getConnection();
	
	public void setConnection(Connection connection);
	
	public MessageQueue getQueue();
	
	public void setQueue(MessageQueue queue);
	
}
