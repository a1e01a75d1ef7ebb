/*
 * Sends queued messages over HTTP in batches, one request per batch. prepareMessage numbers each
 * message and puts it in the queue. Each process call waits until the sender is enabled and
 * messages exist, then pauses for the send delay so more can collect. exchange then writes the
 * connection id, up to maxSendPerConnection queued messages and an end marker, and reads back a
 * SequenceAck. exchange only reads messages through the queue iterator and never removes them; a
 * real ack goes to queue.acknowledge. This object's monitor carries the enabled flag and its
 * wake-ups, and the queue's lock guards numbering and batch writing.
 */
package unnamed;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * Sends the queued messages in batches, each batch with a
 * new HTTP request.
 */
public class BasicHttpSender extends TransportAgent implements Enableable,Runnable {

	protected static final String URL_PARAM = "?s=";

	protected StreamFactory streamFactory = StreamFactory.getInstance();
	
	/**
	 * Starts at -1, so the first message gets sequence number 0.
	 */
	protected int sequenceCounter = -1;
	protected Object lock = new Object();
	protected boolean enabled = true;
	private boolean initialized;
	
	protected Object sendLock;

	public BasicHttpSender(ChannelConfig outboundChannel) {
		super(outboundChannel);
		name = "Basic Http";
		sendLock = queue.getLock();

		if (TransportLog.isLoggable(Level.CONFIG)) TransportLog.log(Level.CONFIG, "send delay=" + ((HttpSenderConfig)config).getSendDelay());
		if (TransportLog.isLoggable(Level.CONFIG)) TransportLog.log(Level.CONFIG, "max send per connection=" + ((HttpSenderConfig)config).getMaxSendPerConnection());
		if (TransportLog.isLoggable(Level.CONFIG)) TransportLog.log(Level.CONFIG, "max msgs per default read tout=" + ((HttpSenderConfig)config).getMaxMsgsPerReadTimeout());

		startAgent();
	}

	@Override public Object prepareMessage(Object message) {
		synchronized (queue.getLock()) {
			// Numbering and insertion share the queue lock, so sequence numbers follow queue
			// order.
			sequenceCounter++;
			((SequencedMessage)message).setSequenceNumber(sequenceCounter);
			return queue.put(message);
		}
	}

	@Override protected void process(AgentThread holder) {
		try {
			sendOnce(holder);
		} catch (Exception e) {
			if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Sender/doSomething0() failed; stacktrace=" + StackTraces.format(e));
		}
	}

	private void sendOnce(AgentThread holder) throws InterruptedException {

		synchronized (this) {
			// While disabled, the thread waits on this object until setEnabled(true) or
			// closeConnection notifies, then returns so the next call checks again; a holder told
			// to STOP returns without waiting.
			if (!isEnabled()) {
				if (TransportLog.isLoggable(Level.FINER)) TransportLog.log(Level.FINER, "Sender waiting...; connectionRunning=" + connectionRunning + "; thread name=" + Thread.currentThread().getName());
				if (connectionRunning) {
					if ("STOP".equals(holder.command)) return;
					try {
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (TransportLog.isLoggable(Level.FINER)) TransportLog.log(Level.FINER, "Sender waked up; connectionRunning=" + connectionRunning + "; thread name=" + Thread.currentThread().getName());
					return;
				}
				return;
			}
		}
		
		synchronized (sendLock) {
			if ("STOP".equals(holder.command)) return;
			// A stop set before this point ends the round before waitForMessages is called under
			// the same lock.
			queue.waitForMessages();
		}
		
		synchronized (this) {
			// Enabled may have been cleared while waiting for messages.
			if (!isEnabled()) return;
		}

		// wait for possible other messages to be pushed
		Thread.sleep(((HttpSenderConfig)config).getSendDelay());
		
		SequenceAck ack = exchange(holder);

		// Null from a failed exchange and NULL_ACK acknowledge nothing.
		if (ack != null && !ack.equals(ProtocolConstants.NULL_ACK)) {
			queue.acknowledge(ack);
			ack = null;
		}

	}

	/**
	 * Scales the read timeout with batch size: with maxMsgsPerReadTimeout 50 and
	 * maxSendPerConnection 200, 120 queued messages give 120/50 = 2.4 times defaultSoTimeout, and
	 * 300 are capped at 200 for 4 times. Fewer than 50 queued, or a per-timeout figure above the
	 * cap, leave the timeout as it is.
	 */
	private void adjustReadTimeout(HttpURLConnection conn) {

		float msgsNeeded = ((HttpSenderConfig)config).getMaxMsgsPerReadTimeout();
		int msgsAllowed = ((HttpSenderConfig)config).getMaxSendPerConnection();

		if (msgsNeeded > msgsAllowed) return;

		float msgsIn = queue.size();

		if (msgsIn < msgsNeeded) return;

		if (msgsIn > msgsAllowed) msgsIn = msgsAllowed;

		conn.setReadTimeout((int)(msgsIn/msgsNeeded*HttpConnections.defaultSoTimeout));
		
	}

	public SequenceAck exchange(AgentThread holder) {

		if ("STOP".equals(holder.command)) return null;

		final String tag = "write time=";
		long writeTime;
		final String tag2 = " transfer time=";
		long transferTime;

		ObjectOutput out = null;
		ObjectInput in = null;
		HttpURLConnection conn = null;
		int written = -1;
		float infoSpeed = -1;
		
		try {

			if (!initialized) initialize();

			conn = HttpConnections.open(getUrl());

			final long t1;

			synchronized (queue.getLock()) {
				if (queue.size() == 0) return null;
				adjustReadTimeout(conn);
				out = streamFactory.createOutput(conn.getOutputStream());
				// A stop that came in while the output stream opened abandons the request before
				// any object is written.
				if ("STOP".equals(holder.command)) {
					try {
						out.close();
					} catch (Exception e2) {}
					conn.disconnect();
					return null;
				}
				out.writeObject(getConnectionId());
				t1 = System.currentTimeMillis();
				written = 0;
				int max = ((HttpSenderConfig)config).getMaxSendPerConnection();
				// Messages are read in queue order, at most max per request; null entries, such as
				// the one closeConnection puts, are skipped and not counted.
				for (Iterator it = queue.iterator(); it.hasNext() && written < max;) {
					Object message = it.next();
					if (message == null) continue;
					written++;
					out.writeObject(message);
					message = null;
				}
			}

			out.writeObject(ProtocolConstants.END_OF_REQUEST);
			
			writeTime = System.currentTimeMillis() - t1;
			// mark the ending for request sent
			out.close();
			
			// read from response, blocks...
			final long t2 = System.currentTimeMillis();
			in = streamFactory.createInput(conn.getInputStream());
			transferTime = System.currentTimeMillis() - t2;
			// Speed in messages per millisecond, or -1 when the response began in under a
			// millisecond; the log scales it by defaultSoTimeout and by 1000.
			if (transferTime == 0) infoSpeed = -1;
			else infoSpeed = written/(float)transferTime;
			SequenceAck ret = (SequenceAck)in.readObject();
			in.close();

			final String tag4 = " tuning=";
			final String tag5 = " msgs/defReadTout (";
			final String tag6 = " msgs/sec); thread name=";
			if (TransportLog.isLoggable(Level.FINER)) TransportLog.log(Level.FINER,
				"Sent " + written
				+ "; " + tag + writeTime
				+ tag2 + transferTime
				+ "; read tout=" + conn.getReadTimeout()
				+ tag4 + (long)(infoSpeed*HttpConnections.defaultSoTimeout)
				+ tag5 + (long)(infoSpeed*1000)
				+ tag6 + Thread.currentThread().getName());

			return ret;

		} catch (Exception e) {

			e.printStackTrace();
			
			// After a deliberate close the streams are closed and null is returned at once.
			if (!connectionRunning) {
				if (TransportLog.isLoggable(Level.INFO)) TransportLog.log(Level.INFO, "Catched exception with connectionRunning=false in sender; reason=" + e.getClass().getName() + "/" + e.getMessage() + "; thread name=" + Thread.currentThread().getName() + "; connection ID=" + connectionId);
				try {
					if (out != null) out.close();
				} catch (Exception e2) {}
				try {
					if (in != null) in.close();
				} catch (Exception e2) {}
				return null;
			}
			
			try {
				if (out != null) out.close();
			} catch (Exception e2) {}
			out = null;
			try {
				if (in != null) in.close();
			} catch (Exception e2) {}
			in = null;

			if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING,
				"Tampon sleep in sender; written=" + written
				+ "; read tout=" + (conn == null ? -1 : conn.getReadTimeout())
				+ "; reason=" + e.getClass().getName() + "/" + e.getMessage()
				+ "; thread name=" + Thread.currentThread().getName() + "; connection ID=" + connectionId);

			// On a running connection, a half-second pause before returning null delays the next
			// attempt.
			try {
				Thread.sleep(500);
			} catch (Exception e2) {}

			return null;

		}

	}

	@Override public Object fetchMessage(AgentThread holder) {
		return null;
	}
	
	/**
	 * Wakes a sender waiting while disabled and puts a null into the queue; clearing initialized
	 * makes the next exchange run initialize again.
	 */
	@Override protected void closeConnection() {
		synchronized (this) {
			notify();
		}
		queue.put(null);
		initialized = false;
	}

	protected void initialize() {
		initialized = true;
	}

	/**
	 * Each request gets a fresh query string from UniqueUrlBuilder under parameter s.
	 */
	protected URL getUrl() throws MalformedURLException {
		// a unique query string for every request
		return UniqueUrlBuilder.build(((HttpSenderConfig)config).getUrl(), URL_PARAM);
	}

	public void setUrl(URL newUrl) {
		((HttpSenderConfig)config).setUrl(newUrl);
	}

	@Override public BridgeInfo getConnectionInfo() {
		return new BridgeInfo(name, agentThread, config != null ? ((HttpSenderConfig)config).getUrl() : null, connectionId);
	}

	@Override public synchronized void setEnabled(boolean b) {
		enabled = b;
		if (enabled) notify();
		queue.logContents();
	}

	@Override public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Only TypedCommand instances are acted on; other commands and unknown types are ignored.
	 */
	public void handleCommand(Command cmd) {
		if (cmd instanceof TypedCommand) {
			TypedCommand msg = (TypedCommand)cmd;
			switch (msg.getType()) {
				case TypedCommand.TYPE_URL:
					setUrl((URL)msg.getValue());
					msg = null;
					break;
				case TypedCommand.TYPE_TARGET:
					setTarget(msg.getValue());
					msg = null;
					break;
				case TypedCommand.TYPE_ENABLED:
					setEnabled(((Boolean)msg.getValue()).booleanValue());
					msg = null;
					break;
				default:
					msg = null;
			}
		}
	}

}
