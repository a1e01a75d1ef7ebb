/*
 * Wraps the inherited HTTP receive in a recovery cycle that runs when a receive fails while the
 * connection is still running. It fires LNK_DOWN, forwards a recovery-start packet, stores the
 * reconnect command and the Acker's current ack in the settings, and then reopens the session up
 * to maxAttempts times. On success it reads the new connection id, marks the session connected,
 * forwards recovered and enabled state, fires LNK_RECOVERED and restarts keep-alive. If the server
 * refuses or every attempt fails, it resets the streams and throws. The Acker runs from
 * construction until closeConnection.
 */
package unnamed;

import java.util.logging.Level;

public class AckedHttpConnection extends BasicHttpReceiver {
	
	/**
	 * Learns the last delivered message through deliver and supplies the ack value stored in the
	 * settings before each recovery cycle.
	 */
	protected Acker ackWriter;
	
	/**
	 * Set when a recovery cycle starts and cleared only after a reconnect succeeds, so it stays
	 * true after a failed cycle.
	 */
	public boolean recovery = false;
	
	
	public AckedHttpConnection(ConnectionSettings settings) {
		super(settings);
		this.name = "Acked Http";
		// Started before any connect, so the Acker thread runs for the object's whole life until
		// closeConnection calls exit.
		this.ackWriter = new Acker(this, settings);
		this.ackWriter.start();
	}
	
	
	/**
	 * Callers must accept null, which comes back after a successful recovery or when the
	 * connection has been closed; the final recovery failure escapes as an undeclared checked
	 * exception through sneakyThrow.
	 */
	public Object receiveMessage(ConnectionThread readerThread) throws InterruptedException {
		try {
			return super.receiveMessage(readerThread);
		} catch(Exception ex) {
			//On failure the web session is resumed with a limited number of attempts
			if(!connectionRunning) {
				// A failure after close is an expected shutdown, so it is only logged and no
				// recovery is attempted.
				if(Log.isLoggable(Level.INFO))
					Log.log(Level.INFO, new StringBuffer().append("Catched exception with connectionRunning=false in acked receiver; reason=").append(ex.getClass().getName()).append("/").append(ex.getMessage()).append("; thread name=").append(Thread.currentThread().getName()).append("; connection ID=").append(this.connectionId).toString());
				return null;
			}
			this.recovery = true;
			fireEvent(new LinkEvent("LNK_DOWN", "Web-session on '" + ((ConnectionConfig)settings).getUrl().getHost() + "' interrupted; resuming..."));
			if(Log.isLoggable(Level.FINE))
				Log.log(Level.FINE, new StringBuffer().append("Notified LNK_DOWN; connection ID=").append(this.connectionId).toString());
			// A zero initial delay skips the wait; an interrupt during the sleep escapes as
			// InterruptedException.
			if(((RetrySettings)settings).getInitialDelay() != 0)
				Thread.sleep(((RetrySettings)settings).getInitialDelay());
			((ConnectionConfig)settings).setRecoveryCommand(Commands.RECONNECT);
			((ConnectionConfig)settings).setAckToSend(this.ackWriter.getAckToSend());
			// The command and ack are set once before the loop, so every attempt sees the ack
			// value taken at this moment.
			sendRecoveryStart();
			int i;
			// With maxAttempts 3, attempts i=0, 1 and 2 run; a value of 0 or less skips straight
			// to the failure exit below.
			for(i = 0; i < ((RetrySettings)settings).getMaxAttempts(); i++) {
				try {
					if(Log.isLoggable(Level.INFO))
						Log.log(Level.INFO, new StringBuffer().append("Trying (").append(i).append(") to reconnect to ").append(((ConnectionConfig)settings).getUrl()).append("; connection ID=").append(this.connectionId).append("...").toString());
					//The server answers NOT_EXIST or EXPIRED when the session cannot be resumed
					Object response = openConnection();
					// NOT_EXIST and EXPIRED end the loop at once with no retry delay, leading to
					// the same stream reset and exception as exhausted attempts.
					if(response.equals(Commands.NOT_EXIST)) {
						if(Log.isLoggable(Level.WARNING))
							Log.log(Level.WARNING, new StringBuffer().append("Client proxy to reconnect does not exist on server; stopping reconnection to ").append(((ConnectionConfig)settings).getUrl()).append("; connection ID=").append(this.connectionId).append("...").toString());
						break;
					} else if(response.equals(Commands.EXPIRED)) {
						if(Log.isLoggable(Level.WARNING))
							Log.log(Level.WARNING, new StringBuffer().append("Server reconnection waiting time expired; stopping reconnection to ").append(((ConnectionConfig)settings).getUrl()).append("; connection ID=").append(this.connectionId).append("...").toString());
						break;
					}
					// After an accepted reply, the next object on the input stream becomes the new
					// connection id.
					this.setConnectionId(this.objectInput.readObject());
					response = null;
					markConnected();
					// Recovery is cleared before the recovered packet and the LNK_RECOVERED event
					// go out.
					this.recovery = false;
					sendRecovered();
					sendEnabledState(true);
					fireEvent(new LinkEvent("LNK_RECOVERED", "Web-session on '" + ((ConnectionConfig)settings).getUrl().getHost() + "' resumed"));
					startKeepAlive();
					if(Log.isLoggable(Level.FINE))
						Log.log(Level.FINE, new StringBuffer().append("Notified LNK_RECOVERED; connection ID=").append(this.connectionId).toString());
					if(Log.isLoggable(Level.INFO))
						Log.log(Level.INFO, new StringBuffer().append("Reconnected (").append(i).append(") to ").append(((ConnectionConfig)settings).getUrl()).append("; connection ID=").append(this.connectionId).toString());
					// Returns null instead of a message once the session is restored.
					return null;
				} catch(Exception secondEx) { 
					// A close during an attempt ends recovery silently instead of retrying.
					if(!connectionRunning) {
						if(Log.isLoggable(Level.INFO))
							Log.log(Level.INFO, new StringBuffer().append("Catched exception with connectionRunning=false during recovery cycle in acked receiver; reason=").append(secondEx.getClass().getName()).append("/").append(secondEx.getMessage()).append("; thread name=").append(Thread.currentThread().getName()).append("; connection ID=").append(this.connectionId).toString());
						return null;
					}
					//Reset streams
					try { if(objectOutput != null) this.objectOutput.close(); } catch(Exception e) { }
					try { if(objectInput != null) this.objectInput.close(); } catch(Exception e) { }
					// Nulling the streams and connection after closing them makes the next
					// openConnection start from nothing; errors while closing are ignored.
					this.objectOutput = null;
					this.objectInput = null;
					this.connection = null;
					if(Log.isLoggable(Level.INFO))
						Log.log(Level.INFO, new StringBuffer().append("Reconnection attempt (").append(i).append(") to ").append(((ConnectionConfig)settings).getUrl()).append(" failed; reason=").append(secondEx.getClass().getName()).append("/").append(secondEx.getMessage()).append("; connection ID=").append(this.connectionId).toString());
				}
				// The retry delay follows every failed attempt, including the last one, and the
				// running flag is rechecked after each sleep so that a close during the wait stops
				// the cycle.
				Thread.sleep(((RetrySettings)settings).getRetryDelay());
				if(!connectionRunning)
					return null;
			}
			//Reset on exit too
			try { if(objectOutput != null) this.objectOutput.close(); } catch(Exception e) { }
			try { if(objectInput != null) this.objectInput.close(); } catch(Exception e) { }
			// The same reset runs on exit, so no half-open streams remain after a refused or
			// exhausted cycle.
			this.objectOutput = null;
			this.objectInput = null;
			this.connection = null;
			ex = null;
			if(!connectionRunning)
				return null;
			if(Log.isLoggable(Level.WARNING))
				Log.log(Level.WARNING, new StringBuffer().append("Recovery cycle to ").append(((ConnectionConfig)settings).getUrl()).append(" failed; connection ID=").append(this.connectionId).toString());
			// Raises a plain Exception that the method does not declare.
			throw sneakyThrow(new Exception("Unable to recover web-connection to '" + ((ConnectionConfig)settings).getUrl().getHost() + "' after " + (i + 1) + " attempts"));
		}
	}
	
	
	protected void sendRecovered() {
		forwardPacket(new ControlMessage(ControlMessage.TYPE_RECOVERED, null));
	}
	
	
	protected void sendRecoveryStart() {
		forwardPacket(new ControlMessage(ControlMessage.TYPE_RECOVERY_START, null));
	}
	
	
	protected void sendPayload(Object payload) {
		forwardPacket(new ControlMessage(ControlMessage.TYPE_PAYLOAD, payload));
	}
	
	
	/**
	 * Only AckMessage2 replies are forwarded, wrapped as TYPE_LW control packets; other objects
	 * are dropped.
	 */
	protected void onReply(Object obj) {
		if(!(obj instanceof AckMessage2))
			return;
		forwardPacket(new ControlMessage(ControlMessage.TYPE_LW, obj));
	}
	
	
	/**
	 * Does not dispatch to listeners; it only records the message as the Acker's last received
	 * one.
	 */
	protected void deliver(Object msg) {
		this.ackWriter.setLastReceived(msg);
	}
	
	
	/**
	 * Stops the Acker before the inherited shutdown.
	 */
	protected void closeConnection() {
		this.ackWriter.exit();
		super.closeConnection();
	}
	
	
	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
		// the RuntimeException return type lets callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}
	
	
}
