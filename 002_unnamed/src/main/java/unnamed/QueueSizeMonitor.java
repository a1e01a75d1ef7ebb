package unnamed;

/**
 * Stops a client connection whenever the received queue
 * is monitored to be greater than the threshold limit.
 *
 */
public class QueueSizeMonitor extends ConnectionBinding implements ConnectionListener {
	
	private int threshold = 10000;
	
	protected void onQueueSet() {
		//Nothing to do
	}
	
	protected void onConnectionSet() {
		getConnection().addListener(this);
	}

	
	public void onMessage(Object message) {
		int size = this.getQueue().size();
		if(size > this.threshold) {
			this.getConnection().close();
		}
	}

	public void onError(String detailMessage) {
		//I/F only
	}
	
	public void onEvent(LinkEvent event) {
		//I/F only
	}

}
