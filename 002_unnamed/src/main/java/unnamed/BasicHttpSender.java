/*
 * Sends queued packets to the server in batches, each batch one HTTP request answered by one
 * acknowledgement. sendMessage stamps a sequence number on each packet and queues it. The base
 * loop calls receiveLoop, whose sendCycle waits while disabled, waits for messages, pauses for the
 * send delay, posts a batch and acknowledges it in the queue. Control messages arrive through
 * handlePacket and change the URL, connection ID or enabled state.
 */
package unnamed;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.logging.Level;

public class BasicHttpSender extends Connection implements Runnable, PacketHandler {

	protected static final String URL_PARAM = "?s=";

	protected StreamFactory streamFactory = StreamFactory.getInstance();
	/**
	 * Last stamped number; starting at -1 makes the first packet 0, the first number acceptMessage
	 * expects.
	 */
	protected int sendSequence = -1;
	protected Object sendLock = new Object();

	protected boolean enabled = true;

	private boolean connectionInitialized;

	/**
	 * The same object as queue.getLock(), cached so sendCycle can wait on the queue under it.
	 */
	protected Object queueLock;

	public BasicHttpSender(ConnectionSettings settings) {
		super(settings);

		name = "Basic Http";

		queueLock = queue.getLock();

		if (Log.isLoggable(Level.CONFIG)) Log.log(Level.CONFIG, "send delay=" + ((ConnectionConfig)this.settings).getSendDelay());
		if (Log.isLoggable(Level.CONFIG)) Log.log(Level.CONFIG, "max send per connection=" + ((ConnectionConfig)this.settings).getMaxSendPerConnection());
		if (Log.isLoggable(Level.CONFIG)) Log.log(Level.CONFIG, "max msgs per default read tout=" + ((ConnectionConfig)this.settings).getMaxMsgsPerReadTimeout());

		signal();
	}

	@Override
	public Object sendMessage(Object msg) {
		// Stamping and queuing under the queue lock keeps numbers in queue order when several
		// threads send.
		synchronized (queue.getLock()) {
			sendSequence++;

			Packet3 envelope = (Packet3)msg;
			envelope.setSequenceNumber(sendSequence);
			return queue.process(msg);
		}
	}

	@Override
	protected void receiveLoop(ConnectionThread reader) {

		try {
			sendCycle(reader);
		}
		catch (Exception ex) {
			// A failed cycle is logged and swallowed, so the base loop keeps calling.
			if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING, "Sender/doSomething0() failed; stacktrace=" + ByteCodec.stackTraceToString(ex));
		}
	}

	private void sendCycle(ConnectionThread reader) throws InterruptedException {
		synchronized (this) {
			// While disabled the thread waits on this object until setEnabled(true) or
			// closeConnection notifies, then returns so the next cycle re-checks every condition.
			if (!isEnabled()) {
				if (Log.isLoggable(Level.FINER)) Log.log(Level.FINER, "Sender waiting...; connectionRunning=" + connectionRunning + "; thread name=" + Thread.currentThread().getName());
				if (!connectionRunning) return;
				if ("STOP".equals(reader.state)) return;

				try {
					wait();
				}
				catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				if (Log.isLoggable(Level.FINER)) Log.log(Level.FINER, "Sender waked up; connectionRunning=" + connectionRunning + "; thread name=" + Thread.currentThread().getName());
				return;
			}
		}

		synchronized (queueLock) {
			if ("STOP".equals(reader.state)) return;
			queue.awaitMessages();
		}

		synchronized (this) {
			// Re-checked because sending may have been disabled while waiting for messages.
			if (!isEnabled()) return;
		}

		Thread.sleep(((ConnectionConfig)settings).getSendDelay());

		AckMessage2 ack = sendBatch(reader);

		// With no ack or NO_ACK_CODE, acknowledge is skipped for this batch.
		if (ack == null || ack.equals(Commands.NO_ACK_CODE)) return;

		queue.acknowledge(ack);
		ack = null;
	}

	/**
	 * Example with maxMsgs 100, maxSend 500 and a default timeout of 30000: a queue of 50 keeps
	 * the timeout; 250 gives 250/100*30000 = 75000; 1000 is capped at 500 and gives 150000. When
	 * maxMsgs exceeds maxSend, no tuning is done.
	 */
	private void tuneReadTimeout(HttpURLConnection connection) {
		float maxMsgs = (float)((ConnectionConfig)settings).getMaxMsgsPerReadTimeout();
		int maxSend = ((ConnectionConfig)settings).getMaxSendPerConnection();

		if (maxMsgs > maxSend) return;

		float msgs = (float)queue.size();
		if (msgs < maxMsgs) return;

		if (msgs > maxSend) msgs = maxSend;

		connection.setReadTimeout((int)(1f * msgs / maxMsgs * HttpConnections.defaultSoTimeout));
	}

	//HTTP connection attempt
	//send a bulk of messages
	public AckMessage2 sendBatch(ConnectionThread reader) {
		if ("STOP".equals(reader.state)) return null;

		Iterator iterator = null;

		ObjectOutput objectOutput = null;
		ObjectInput objectInput = null;
		HttpURLConnection connection = null;

		int written = -1;
		try {
			if (!connectionInitialized)
				initialize();

			connection = HttpConnections.openConnection(getSendUrl());

			long start;
			synchronized (queue.getLock()) {
				// An empty queue returns null before anything is written to the opened connection.
				if (queue.size() == 0) return null;

				tuneReadTimeout(connection);

				objectOutput = streamFactory.createOutputStream(connection.getOutputStream());

				if ("STOP".equals(reader.state)) {
					try {
						objectOutput.close();
					}
					catch (Exception exc) {
					}
					connection.disconnect();
					return null;
				}

				objectOutput.writeObject(getConnectionId());

				start = System.currentTimeMillis();

				//write data (packet messages)
				int maxSend = ((ConnectionConfig)settings).getMaxSendPerConnection();
				Object message;
				written = 0;
				// Null entries are skipped and not counted; at most maxSend are written per
				// request.
				for (iterator = queue.iterator(); iterator.hasNext() && written < maxSend; ) {
					message = iterator.next();
					if (message == null) continue;

					written++;
					objectOutput.writeObject(message);
					message = null;
				}
				iterator = null;
			}

			// Marks the end of the batch for the server.
			objectOutput.writeObject(Commands.EMPTY_CMD);//end of batch

			float writeTime = System.currentTimeMillis() - start;

			objectOutput.close();

			start = System.currentTimeMillis();
			objectInput = streamFactory.createInputStream(connection.getInputStream());
			float readTime = System.currentTimeMillis() - start;

			// Messages per millisecond of the response wait; -1 when the wait rounds to 0,
			// avoiding an infinite rate in the log.
			float msgTime1000 = (readTime == 0) ? -1 : written / readTime;
			AckMessage2 ack = (AckMessage2)objectInput.readObject();

			objectInput.close();

			if (Log.isLoggable(Level.FINER)) Log.log(Level.FINER, "Sent " + written + "; write time=" + ((long)writeTime) + " transfer time=" + ((long)readTime) + "; read tout=" + connection.getReadTimeout() +
									" tuning=" + (long)(msgTime1000 * HttpConnections.defaultSoTimeout) + " msgs/defReadTout" +
									" (" + (long)(1000 * msgTime1000) + " msgs/sec); thread name=" + Thread.currentThread().getName());

			return ack;
		}
		catch (Exception ex) {
			ex.printStackTrace();

			// After shutdown the streams are closed quietly and no pause is made.
			if (!connectionRunning) {
				if (Log.isLoggable(Level.INFO))
					Log.log(Level.INFO, "Catched exception with connectionRunning=false in sender; reason=" + ex.getClass().getName() + "/" + ex.getMessage() +
												"; thread name=" + Thread.currentThread().getName() +
												"; connection ID=" + connectionId);

				try {
					if (objectOutput != null) objectOutput.close();
				}
				catch (Exception exc) {
				}

				try {
					if (objectInput != null) objectInput.close();
				}
				catch (Exception exc) {
				}

				return null;
			}

			try {
				if (objectOutput != null) objectOutput.close();
			}
			catch (Exception exc) {
			}

			try {
				if (objectInput != null) objectInput.close();
			}
			catch (Exception exc) {
			}

			objectOutput = null;
			objectInput = null;
			iterator = null;
			if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
				"Tampon sleep in sender; written=" + written +
				"; read tout=" + (connection == null ? -1 : connection.getReadTimeout()) +
				"; reason=" + ex.getClass().getName() + "/" + ex.getMessage() +
				"; thread name=" + Thread.currentThread().getName() + "; connection ID=" + connectionId);

			// The half-second pause keeps a failing server from being retried in a tight loop,
			// since sendCycle runs again at once.
			try {Thread.sleep(500);} catch (Exception exc) {}
		}
		return null;
	}

	//HTTP receive
	@Override
	public Object receiveMessage(ConnectionThread reader) {
		return null;
	}

	@Override
	protected void closeConnection() {
		synchronized (this) {
			// Wakes a sendCycle waiting while disabled, so it can see the connection has stopped.
			this.notify();
		}

		queue.process(null);

		// Makes the next sendBatch call initialize again.
		connectionInitialized = false;
	}

	protected void initialize() {
		connectionInitialized = true;
	}

	protected URL getSendUrl() throws MalformedURLException {
		return UniqueUrls.uniqueUrl(((ConnectionConfig)settings).getUrl(), URL_PARAM);
	}

	public void setTargetUrl(URL targetUrl) {
		ConnectionConfig config = (ConnectionConfig)settings;
		config.setUrl(targetUrl);
	}

	@Override
	public ConnectionInfo2 getInfo() {
		return new ConnectionInfo2(name, readerThread, ((ConnectionConfig)settings).getUrl(), connectionId);
	}

	@Override
	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// notify wakes a sendCycle waiting on this object; queue.signal is called whether enabling
		// or disabling.
		if (this.enabled) notify();

		queue.signal();
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * TYPE_URL sets the target URL, TYPE_DATA the connection ID and TYPE_ENABLED the enabled
	 * state; other types and other commands are ignored.
	 */
	public void handlePacket(Command controlPacket) {
		if (controlPacket instanceof ControlMessage2) {
			ControlMessage2 message = (ControlMessage2)controlPacket;
			switch (message.getType()) {

			case ControlMessage2.TYPE_URL:
				URL url = (URL)message.getValue();
				setTargetUrl(url);
				url = null;
				break;
			case ControlMessage2.TYPE_DATA:
				Object data = message.getValue();
				setConnectionId(data);
				data = null;
				break;
			case ControlMessage2.TYPE_ENABLED:
				Boolean enabled= (Boolean)message.getValue();
				setEnabled(enabled.booleanValue());
				enabled = null;
				break;
			default:
			}
			message = null;
		}
	}
}
