package it.brilevik.trsp.com.local;

import it.brilevik.trsp.com.Connection;
import it.brilevik.trsp.com.ConnectionInfo;
import it.brilevik.trsp.com.ControlThread;
import it.brilevik.trsp.conf.com.ConnectionConf;

/**
 * His 'send' is just an enqueue.
 * His 'receive' is just an dequeue.
 * Good when producer and cosumer are in the same VM.
 */
public class LocalConnection extends Connection implements Runnable {
	/**
	 * wakeUp() runs in the constructor, so the worker starts before any subclass constructor body
	 * has finished.
	 */
	public LocalConnection(ConnectionConf conf) {
		super(conf);
		name = "Buffered Direct";
		wakeUp();
	}
	/**
	 * @see it.brilevik.trsp.com.Connection#getConnectionInfo()
	 */
	public ConnectionInfo getConnectionInfo() {
		return new ConnectionInfo(name, mainThread, null, id);
	}

	/**
	 * Enqueues the object.
	 * @see it.brilevik.trsp.com.Connection#send(java.lang.Object)
	 */
	public Object send(Object obj) throws Exception {
		// The result of enqueue is passed back to the sender as is.
		return queue.enqueue(obj);
	}

	/**
	 * @see it.brilevik.trsp.com.Connection#receive(ControlThread)
	 */
	public Object receive(ControlThread ctrlThread) throws Exception {
		return queue.dequeue();
	}


	/**
	 * Enqueues null to signal the dequeuing side.
	 * @see it.brilevik.trsp.com.Connection#close()
	 */
	protected void closeConnection() {
		// A queued null is the close signal for the side blocked in dequeue.
		queue.enqueue(null);
	}

	/**
	 * @see it.brilevik.trsp.com.Connection#doSomething(ControlThread)
	 */
	protected void doSomething(ControlThread ctrlThread) throws Exception {
		try {
			// Every dequeued item, including the null queued by closeConnection, is handed to
			// notifyReceived; exceptions are swallowed so one failed delivery does not stop the
			// loop.
			notifyReceived(receive(ctrlThread));
		} catch (Exception cx) {
		}
	}

	/**
	 * @see it.brilevik.trsp.com.Connection#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		//not needed for this connection.
	}

	/**
	 * @see it.brilevik.trsp.com.Connection#isEnabled()
	 */
	public boolean isEnabled() {
		return true;
	}

}
