/*
 * Closes a detached pair of receiver streams on its own thread, so the reader recovering from a
 * failure does not wait on the close. Either stream may be null, and close errors are ignored
 * between the two log lines.
 */
package unnamed;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Level;

class StreamCloser implements Runnable {
	final ObjectOutput objectOutput;
	final ObjectInput objectInput;
	final BasicHttpReceiver owner;

	StreamCloser(BasicHttpReceiver owner, ObjectOutput objectOutput, ObjectInput objectInput) {
		this.owner = owner;
		this.objectOutput = objectOutput;
		this.objectInput = objectInput;
	}

	public void run() {
		if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, "Closing old streams on thread " + Thread.currentThread().getName() + "; connection ID=" + owner.connectionId + "...");

		try {
			if (objectOutput != null) objectOutput.close();
		}
		catch (Exception ex) {

		}

		try {
			if (objectInput != null) objectInput.close();
		}
		catch (Exception ex) {

		}
		if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, "Closed old streams on thread " + Thread.currentThread().getName() + "; connection ID=" + owner.connectionId);
	}
}
