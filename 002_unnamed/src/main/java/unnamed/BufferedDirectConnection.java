package unnamed;

/**
 * Buffered direct connection.
 * 
 */
public class BufferedDirectConnection extends Connection implements Runnable {
	
	public BufferedDirectConnection(ConnectionSettings settings) {
		super(settings);
		this.name = "Buffered Direct";
		signal(); //No real connect() here...
	}
	
	public ConnectionInfo2 getInfo() {
		return new ConnectionInfo2(name, readerThread, null, this.connectionId);
	}

	
	public Object sendMessage(Object msg) {
		return queue.exchange(msg);
	}
	
	
	public Object receiveMessage(ConnectionThread readerThread) {
		return queue.dequeue();
	}

	
	protected void closeConnection() {
		//Un-block any exchange operation waiting for response
		queue.exchange(null);
	}

	
	protected void receiveLoop(ConnectionThread readerThread) {
		try {
			Object msg = receiveMessage(readerThread);
			dispatch(msg);
		} catch(Exception e) { 
			//Errors while receiving or dispatching are ignored
		}
	}


	public void setEnabled(boolean enable) {
		//No-op, available now
	}
	
	
	public boolean isEnabled() {
		//No-op, available now
		return true;
	}
	
	
}
