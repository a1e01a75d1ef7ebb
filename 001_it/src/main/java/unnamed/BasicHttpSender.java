package unnamed;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * Sender implements a minimal-management consumer thread that sleeps when
 * internal list is empty and wakes up when data is addes to it. It flushes the
 * buffered messages (up to the configured maximum per connection) to a remote
 * server through an HTTP connection, then gets back a primitive ack as part of
 * the HTTP response.
 */

public class BasicHttpSender extends AbstractConnection implements Runnable,
		SenderConnection {

	protected static final String URL_PARAM = "?s=";
	protected StgyParamsTablePanel streamFactory = StgyParamsTablePanel
			.getInstance();
	// To enforce ordering
	protected int sequenceNumber = -1;
	protected Object lock = new Object();
	protected boolean enabled = true;
	private boolean initialized;
	protected Object sendLock;

	public BasicHttpSender(ConnectionDescriptor gti) {
		super(gti);
		name = "Basic Http";
		sendLock = messageQueue.getLock();
		if (logger.isLoggable(Level.CONFIG))
			logger.log(Level.CONFIG, "send delay="
					+ ((HttpConnectionConfig) tool)
							.getSendDelay());
		if (logger.isLoggable(Level.CONFIG))
			logger.log(Level.CONFIG,
					"max send per connection="
							+ ((HttpConnectionConfig) tool)
									.getMaxSendPerConnection());
		if (logger.isLoggable(Level.CONFIG))
			logger
					.log(
							Level.CONFIG,
							"max msgs per default read tout="
									+ ((HttpConnectionConfig) tool)
											.getMaxMsgsPerReadTimeout());
		startWorker();
	}

	@Override
	public Object stampMessage(Object source) {
		Object actual;
		synchronized (messageQueue.getLock()) { // Add new messages in FIFO order
			sequenceNumber++;
			((SequencedMessage) source).setSequenceNumber(sequenceNumber);
			actual = messageQueue.append(source);
		}
		return actual;
	}

	@Override
	protected void processRequest(Packet packet) {
		try {
			waitAndSend(packet);
		} catch (Exception e) {
			if (logger.isLoggable(Level.WARNING))
				logger.log(Level.WARNING,
						"Sender/doSomething0() failed; stacktrace="
								+ DelimitedFieldCodec
										.stackTraceToString(e));
		}
	}

	/**
	 * If the connection is disabled, waits once until woken up and returns;
	 * otherwise waits for queued messages and sends them.
	 */
	private void waitAndSend(Packet packet) throws InterruptedException {
		synchronized (this) {
			if (!isEnabled()) {
				if (logger.isLoggable(Level.FINER))
					logger.log(Level
							.FINER,
							"Sender waiting...; connectionRunning="
									+ transport + "; thread name="
									+ Thread.currentThread().getName());
				if (!transport)
					return;
				if ("STOP".equals(packet.mode))
					return;
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (logger.isLoggable(Level.FINER))
					logger.log(Level.FINER,
							"Sender waked up; connectionRunning="
									+ transport + "; thread name="
									+ Thread.currentThread().getName());
				return;
			}
		}
		synchronized (sendLock) { // wait for buffer to be filled up
			if ("STOP".equals(packet.mode))
				return;
			messageQueue.waitForMessages();
		}

		synchronized (this) {
			if (!isEnabled())
				return;
		}
		Thread.sleep(((HttpConnectionConfig) tool).getSendDelay());
		// Flush all
		SenderResponse blackBox = sendBatch(packet);
		if (blackBox != null) {
			if (!blackBox.equals(SenderProtocol.PLAIN_ACK)) {
				messageQueue.handleResponse(blackBox);
			}
		}
	}

	private void adjustReadTimeout(HttpURLConnection url) {
		float msgPerTout = ((HttpConnectionConfig) tool)
				.getMaxMsgsPerReadTimeout();
		int msgPerConn = ((HttpConnectionConfig) tool)
				.getMaxSendPerConnection();
		if (msgPerTout > msgPerConn)
			return;
		float totalNumberOfMsg = messageQueue.size();
		if (totalNumberOfMsg < msgPerTout)
			return;
		if (totalNumberOfMsg > msgPerConn)
			totalNumberOfMsg = msgPerConn;
		url.setReadTimeout((int) (totalNumberOfMsg / msgPerTout * HttpSupport.defaultSoTimeout));
	}

	/**
	 * @param newPkt
	 * @return null if nothing was sent or sending failed, the server response
	 *         otherwise
	 */
	public SenderResponse sendBatch(Packet newPkt) {
		if ("STOP".equals(newPkt.mode))
			return null;
		SenderResponse m = null;
		ObjectOutput oos = null;
		ObjectInput ois = null;
		HttpURLConnection uc = null;
		long stop;
		float writeTime;
		float transferTime;
		float rate;
		int success = -1;
		try {
			if (!initialized)
				initialize();
			uc = HttpSupport.openConnection(buildUrl());
			synchronized (messageQueue.getLock()) {
				if (messageQueue.size() == 0)
					return null;
				adjustReadTimeout(uc);
				oos = streamFactory.wrapOutput(uc.getOutputStream());
				if ("STOP".equals(newPkt.mode)) {
					try {
						oos.close();
					} catch (Exception ignore) {
					}
					uc.disconnect();
					return null;
				}
				oos.writeObject(getSessionHeader());
				stop = System.currentTimeMillis();
				int limit = ((HttpConnectionConfig) tool)
						.getMaxSendPerConnection();
				success = 0;
				for (Iterator it = messageQueue.iterator(); it
						.hasNext()
						&& success < limit;) {
					Object current = it.next();
					if (current == null) {
						continue;
					}
					success++;
					oos.writeObject(current);
				}
			}
			// Write token to flush whole list
			oos.writeObject(SenderProtocol.END_OF_BATCH);
			writeTime = System.currentTimeMillis() - stop;
			oos.close();
			stop = System.currentTimeMillis();
			ois = streamFactory.wrapInput(uc.getInputStream());
			transferTime = System.currentTimeMillis() - stop;
			rate = transferTime == 0 ? -1 : success / transferTime;
			m = (SenderResponse) ois.readObject();
			ois.close();
			if (logger.isLoggable(Level.FINER))
				logger
						.log(Level.FINER, new StringBuilder("Sent ").append(
								success).append("; write time=").append(
								(long) writeTime).append(" transfer time=")
								.append((long) transferTime).append(
										"; read tout=").append(
										uc.getReadTimeout())
								.append(" tuning=").append(
										(long) (rate * HttpSupport.defaultSoTimeout))
								.append(" msgs/defReadTout (").append(
										(long) (rate * 1000)).append(
										" msgs/sec); thread name=").append(
										Thread.currentThread().getName())
								.toString());
		} catch (Exception e) {
			e.printStackTrace();
			if (!transport) {
				if (logger.isLoggable(Level.INFO))
					logger
							.log(Level.INFO,
									"Catched exception with connectionRunning=false in sender; reason="
											+ e.getClass().getName() + "/"
											+ e.getMessage()
											+ "; thread name="
											+ Thread.currentThread().getName()
											+ "; connection ID="
											+ connectionId);
				try {
					if (oos != null) oos.close();
				} catch (Exception ignore) {
				}
				try {
					if (ois != null) ois.close();
				} catch (Exception ignore) {
				}
				return null;
			}
			try {
				oos.close();
			} catch (Exception ignore) {
			}
			try {
				ois.close();
			} catch (Exception ignore) {
			}
			if (logger.isLoggable(Level.WARNING))
				logger
						.log(Level.WARNING,
								"Tampon sleep in sender; written=" + success
										+ "; read tout="
										+ (uc == null ? -1 : uc
												.getReadTimeout()) + "; reason="
										+ e.getClass().getName() + "/"
										+ e.getMessage() + "; thread name="
										+ Thread.currentThread().getName()
										+ "; connection ID=" + connectionId);
			try {
				Thread.sleep(500);
			} catch (Exception ignore) {
			}
			return null;
		}
		oos = null;
		ois = null;
		uc = null;
		return m;
	}

	@Override
	public Object filterMessage(Packet source) {
		// No other functionality than base class implementation is required
		// here
		return null;
	}

	@Override
	protected void closeConnection() {
		synchronized (this) {
			notify();
		}
		messageQueue.append(null); // to unlock thread waiting on list.empty()
		initialized = false;
	}

	/**
	 * Called as first action in sendBatch while not yet initialized; sets the
	 * initialized flag so that this step is not repeated on each POST.
	 */
	protected void initialize() {
		initialized = true;
	}

	protected URL buildUrl() throws MalformedURLException {
		return UrlHelper.appendParameter(
				((HttpConnectionConfig) tool).getUrl(), URL_PARAM);
	}

	/**
	 * Sets the target URL in the connection configuration.
	 * 
	 * @param cr
	 */
	public void setUrl(final URL cr) {
		((HttpConnectionConfig) tool).setUrl(cr);
	}

	@Override
	public DictionaryListener getConnectionInfo() {
		return new DictionaryListener(
				name, connectionState, tool != null ? ((HttpConnectionConfig) tool).getUrl() : null,
				connectionId);
	}

	/**
	 * @param enabled
	 *            The enabled to set.
	 */
	@Override
	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (this.enabled)
			notify();
		messageQueue.wakeUp();
	}

	/**
	 * @return Returns the enabled.
	 */
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public void handleControlMessage(ControlMessage message) {
		if (message instanceof ControlTask) {
			ControlTask command = (ControlTask) message;
			switch (command.getType()) {
			case 0:
				setUrl((URL) command.getPayload());
				break;
			case 1:
				setConfig(command.getPayload());
				break;
			case 2:
				setEnabled(((Boolean) command.getPayload()).booleanValue());
				break;
			default:
				break;
			}
		}
	}

}
