/*
 * Receives a server's message stream for one connection over repeated HTTP requests and hands
 * in-order packets to the base class's queue. run() may swap the URL for a load-balanced one,
 * starts a ReceiverLoopThread to dispatch queued items, then hands control to the base loop, which
 * calls receiveMessage. receiveMessage makes a handshake request when not initialized, starts a
 * KeepAliveThread, and reads objects from the response, checking sequence numbers in
 * acceptMessage. On a read failure it resets state under lock, closes the old streams on a
 * StreamCloser thread and forwards a disabled-state control message. The keep-alive thread calls
 * replaceReceiverThread when the stream goes silent.
 */
package unnamed;

import it.brilevik.trsp.pack.inst.ServerInstance;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;

public class BasicHttpReceiver extends Connection implements Runnable {

	protected static final String URL_PARAM = "?r=";
	/**
	 * Last accepted sequence number; starting at -1 makes 0 the first number accepted.
	 */
	protected int expectedSequence = -1;
	protected StreamFactory streamFactory = StreamFactory.getInstance();

	/**
	 * True from a successful handshake until a failure or close; while false, the next
	 * receiveMessage call reconnects first.
	 */
	protected boolean initialized;

	protected ObjectInput objectInput;
	protected ObjectOutput objectOutput;
	protected HttpURLConnection connection;

	/**
	 * Set under lock once receiveMessage has begun recovery, so a late keep-alive timeout does not
	 * also replace the reader thread; openConnection clears it.
	 */
	private boolean receiverReplaced = false;

	protected KeepAliveThread keepAliveThread;

	protected ServerInstance clientInfo;

	private Thread receiverThread;
	/**
	 * Guards expectedSequence, receiverReplaced and the reader-state checks shared by the reader,
	 * keep-alive and recovery paths.
	 */
	private Object lock = new Object();

	/**
	 * When true, every data packet restarts the keep-alive window, not only the heartbeat command.
	 */
	private boolean msgsAsKeepAlive;

	public BasicHttpReceiver(ConnectionSettings settings) {
		super(settings);

		name = "Basic Http";

		String address;
		try {
			// If the local address cannot be resolved, the empty string is used, so construction
			// does not fail here.
			address = InetAddress.getLocalHost().getHostAddress();
		} catch (Exception ex) {
			address = "";
		}

		clientInfo = new ServerInstance(address);

		URL url = null;
		this.msgsAsKeepAlive = ((ConnectionConfig)this.settings).isMsgsAsKeepAlive();

		if (Log.isLoggable(Level.CONFIG)) Log.log(Level.CONFIG, "useMsgsAsKalive=" + msgsAsKeepAlive);
	}

	@Override
	public void run() {
		ConnectionThread reader= (ConnectionThread)Thread.currentThread();
		// Only a thread in "RUN" state balances the URL and starts the dispatch thread; other
		// states go straight to the base run.
		if ("RUN".equals(reader.state)) {
			URL balancerUrl = ((ConnectionConfig)settings).getBalancerUrl();
			if (balancerUrl == null) {
				if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, "Null load balancer URL; using url=" + ((ConnectionConfig)settings).getUrl());
			}
			else {
				URL connectionUrl = null;
				try {
					connectionUrl = BalancedUrls.balance(UniqueUrls.uniqueUrl(balancerUrl, URL_PARAM));
					if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, "Got a balanced URL=" + connectionUrl + " from " + balancerUrl);
				}
				catch (Exception ex) {
					if (Log.isLoggable(Level.WARNING))
						Log.log(Level.WARNING, "Unable to get a balanced URL from " + balancerUrl);
				}

				if (connectionUrl != null) {
					ConnectionConfig config = (ConnectionConfig)settings;
					config.setUrl(connectionUrl);

					// Forwarding the URL as a TYPE_URL control message lets a handler such as
					// BasicHttpSender.handlePacket switch to the same host.
					sendUrlChange(connectionUrl);
				}
				connectionUrl = null;

				balancerUrl = null;
			}

			// Set before the dispatch thread starts, since ReceiverLoopThread loops only while
			// this is true.
			connectionRunning = true;
			receiverThread = new ReceiverLoopThread(this);
			receiverThread.start();
		}

		super.run();
	}

	@Override
	protected void receiveLoop(ConnectionThread reader) throws InterruptedException {
		receiveMessage(reader);
	}

	protected void deliver(Object message) {

	}

	@Override
	public Object sendMessage(Object msg) { return null; }

	/**
	 * Example with expectedSequence 4: packet 5 is delivered and 5 becomes current; packet 3 or 4
	 * is a duplicate, so the counter returns to 4 and false makes the caller read again; packet 7
	 * restores 4 and throws SequenceException, sending receiveMessage into recovery. A reader in
	 * "STOP" state gets true without the counter moving, so its packet is returned but not
	 * delivered.
	 */
	private boolean acceptMessage(Packet3 message, ConnectionThread reader) throws SequenceException {
		synchronized (lock) {
			if ("STOP".equals(reader.state)) {
				if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING, "Rcv -> nulled from thread in STOP mode received sequence number=" + message.getSequenceNumber() + "; client connection ID=" + connectionId);
				return true;
			}
			expectedSequence++;
			if (message.getSequenceNumber() == expectedSequence) {
				deliver(queue.process(message));
				if (Log.isLoggable(Level.FINEST)) Log.log(Level.FINEST, "Rcv -> enqueued " + message);
				return true;
			}

			if (message.getSequenceNumber() >= expectedSequence) {
				String warn = "Rcv -> corrupted sequence: current received sequence number=" + message.getSequenceNumber() + "; expected=" + expectedSequence;
				if (Log.isLoggable(Level.SEVERE)) Log.log(Level.SEVERE, warn + "; client connection ID=" + connectionId);
				expectedSequence--;
				throw new SequenceException(warn);
			}

			//skip message
			if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING, "Rcv -> skipped received sequence number=" + message.getSequenceNumber() + "; expected=" + expectedSequence + "; client connection ID=" + connectionId);
			expectedSequence--;
			return false;
		}
	}

	/**
	 * Number of handshake attempts per reconnect in receiveMessage; subclasses can override it.
	 */
	protected int maxAttempts() { return 3; }

	//HTTP receive
	//(can read a bulk of messages)
	@Override
	public Object receiveMessage(ConnectionThread reader) throws InterruptedException {
		try {

			// A "HEXC" state makes the thread throw at once, so it takes the recovery branch
			// below.
			if ("HEXC".equals(reader.state))
				throw new Exception("Exception raised by control thread=" + reader.getName());

			boolean invalid;

			if (!initialized) {
				if ("STOP".equals(reader.state))
					return null;

				int attempts = 0;
				// With 3 attempts, failures at attempts 0 and 1 are logged and retried, and a
				// failure at attempt 2 is rethrown into the catch below. The ID is cleared before
				// each attempt, and setConnectionId also forwards that null as a TYPE_DATA control
				// message.
				while (attempts < maxAttempts()) {
					setConnectionId(null);
					((ConnectionConfig)settings).setClientInfo(clientInfo);

					try {
						openConnection();
						break;
					}
					catch (Exception ex) {
						if (Log.isLoggable(Level.WARNING))
							Log.log(Level.WARNING, "Connection attempt (" + attempts + ") to " + ((ConnectionConfig)settings).getUrl() +
								" failed; reason=" + ex.getClass().getName() + "/" + ex.getMessage());

						if (attempts == maxAttempts() -1)
							throw ex;
					}

					attempts++;
				}

				markConnected();
				startKeepAlive();
			}

			Object command = null;

			invalid = true;
			// Null reads and heartbeat commands keep the loop going; it ends only when
			// acceptMessage takes a packet. Any other object is cast to Packet3, so an unexpected
			// type fails into the catch.
			while (invalid) {
				command = objectInput.readObject();

				if (command != null) {
					// The heartbeat command only restarts the keep-alive window and is never
					// returned.
					if (command.equals(Commands.ENVELOPE_FACTORY)) {
						if (keepAliveThread != null) keepAliveThread.reset();

						if (Log.isLoggable(Level.FINE)) Log.log(Level.FINE, "Rcv -> " + command.toString());
						continue;
					}

					if (msgsAsKeepAlive && keepAliveThread != null)
						keepAliveThread.reset();

					invalid = !acceptMessage((Packet3)command, reader);
				}
			}
			return command;
		}
		catch (Exception ex) {
			// After shutdown a failure is expected, so it is logged at INFO and no recovery is
			// done.
			if (!connectionRunning) {
				if (Log.isLoggable(Level.INFO))
					Log.log(Level.INFO, "Catched exception with connectionRunning=false in receiver; reason=" + ex.getClass().getName() + "/" + ex.getMessage() +
												"; thread name=" + Thread.currentThread().getName() +
												"; connection ID=" + connectionId
												);

				return null;
			}

			synchronized (lock) {
				//connection broken...
				if (!"RUN".equals(reader.state) &&
					!"HEXC".equals(reader.state)) return null;

				if (Log.isLoggable(Level.WARNING))
					Log.log(Level.WARNING, "Catched missing connection to " + ((ConnectionConfig)settings).getUrl().getHost() +
										"; reason=" + ex.getClass().getName() + "/" + ex.getMessage() +
										"; connection ID=" + connectionId
										);

				// Puts this thread back to "RUN", forces a reconnect on the next call, and marks
				// recovery as started so replaceReceiverThread does nothing until openConnection
				// clears the flag.
				reader.state = "RUN";
				initialized = false;
				receiverReplaced = true;

				if (keepAliveThread != null) keepAliveThread.exit();
				keepAliveThread = null;

				// Fields are detached under lock and the streams closed on a separate thread, so
				// this thread does not wait on the close and no other path sees the old streams.
				ObjectOutput localObjectOutput = objectOutput;
				ObjectInput localObjectInput = objectInput;
				HttpURLConnection localConnection = connection;
				objectOutput = null;
				objectInput = null;
				connection = null;

				StreamCloser streamCloser = new StreamCloser(this, localObjectOutput, localObjectInput);
				new Thread(streamCloser).start();
				streamCloser = null;

				localObjectOutput = null;
				localObjectInput = null;
				localConnection = null;
			}

			if (Log.isLoggable(Level.FINER)) Log.log(Level.FINER, "Receiver: calling 'crossNotifyEnabled(false)' ...");
			// Forwards TYPE_ENABLED false; BasicHttpSender.handlePacket turns that into
			// setEnabled(false).
			sendEnabledState(false);
			if (Log.isLoggable(Level.FINER)) Log.log(Level.FINER, "Receiver: exited from 'crossNotifyEnabled(false)' call");

			// sneakyThrow lets a checked Exception leave a method that declares only
			// InterruptedException.
			if (connectionRunning)
				throw sneakyThrow(new Exception("Unable to recover web-connection to '" + ((ConnectionConfig)settings).getUrl().getHost() + "'" +
										"; reason=" + ex.getMessage()));

			return null;
		}
	}

	@Override
	protected void closeConnection() {
		queue.process(null);

		if (keepAliveThread != null) keepAliveThread.exit();
		keepAliveThread = null;

		disconnect();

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

		objectOutput = null;
		objectInput = null;
		connection = null;

		initialized = false;
	}

	/**
	 * Sends the connection ID and DISCONNECT_CMD on a fresh request and reads one reply object;
	 * any failure is only logged, so closeConnection goes on to close the streams.
	 */
	protected void disconnect() {
		try {
			if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, "Disconnecting; connection ID=" + connectionId + "...");

			HttpURLConnection disconnectConnection = HttpConnections.openConnection(getReceiveUrl());
			ObjectOutput output = null;
			ObjectInput input = null;
			try {
				output = streamFactory.createOutputStream(disconnectConnection.getOutputStream());

				output.writeObject(getConnectionId());
				output.writeObject(Commands.DISCONNECT_CMD);
				output.close();

				input = streamFactory.createInputStream(disconnectConnection.getInputStream());

				input.readObject();
				input.close();
			}
			finally {
				try {
					if (output != null) output.close();
				}
				catch (Exception e) {
				}
				try {
					if (input != null) input.close();
				}
				catch (Exception e) {
				}
				disconnectConnection.disconnect();
			}

			if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, "Disconnected; connection ID=" + connectionId);
		}
		catch (Exception ex) {
			if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING, "Disconnected with error; reason=" + ex.getMessage() + "; connection ID=" + connectionId);
		}
	}

	//returns reconnectMsg
	protected Object connectAndStart() throws IOException, ClassNotFoundException {
		// Unlike the loop in receiveMessage, this makes a single attempt and lets its exceptions
		// reach the caller.
		Object reconnectMsg = openConnection();

		markConnected();
		startKeepAlive();
		return reconnectMsg;
	}

	protected void markConnected() {
		initialized = true;

		signal();
	}

	protected void startKeepAlive() {
		// The keep-alive window equals the configured read timeout, while openConnection may raise
		// the socket timeout to that value plus 20000 ms, so silence is caught by the keep-alive
		// thread first.
		keepAliveThread = new KeepAliveThread(this, ((ConnectionConfig)settings).getReadTimeout());
		keepAliveThread.start();
	}

	protected Object openConnection() throws IOException, ClassNotFoundException {
		synchronized (lock) {
			receiverReplaced = false;
		}

		URL url = getReceiveUrl();

		if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, "Connecting to " + url + "...");

		connection = HttpConnections.openConnection(url);
		// Example: a connection timeout of 10000 with a configured 30000 becomes 50000; a timeout
		// already at or above 30000 is kept.
		if (connection.getReadTimeout() < ((ConnectionConfig)settings).getReadTimeout())
			connection.setReadTimeout(((ConnectionConfig)settings).getReadTimeout() + 20000);

		// Request body: the previous ID if any, then the handshake, then optional extra data;
		// closing the output ends it, and the server's first reply object is the new ID or a
		// reply.
		objectOutput = streamFactory.createOutputStream(connection.getOutputStream());
		Object oldId = getConnectionId();
		if (oldId != null)
			objectOutput.writeObject(oldId);

		objectOutput.writeObject(((ConnectionConfig)settings).getHandshake());

		if (((ConnectionConfig)settings).getExtraData() != null)
			objectOutput.writeObject(((ConnectionConfig)settings).getExtraData());

		objectOutput.close();

		Object newId;
		ObjectInput newInput = null;
		boolean read = false;
		try {
			newInput = streamFactory.createInputStream(connection.getInputStream());
			objectInput = newInput;
			newId = objectInput.readObject();
			read = true;
		}
		finally {
			// When the reply cannot be read, the input is closed and the connection dropped before
			// the exception propagates.
			if (!read) {
				try {
					if (newInput != null) newInput.close();
				}
				catch (Exception e) {
				}
				connection.disconnect();
			}
		}

		// With no previous ID the reply becomes the connection ID; otherwise it goes to the
		// onReply hook, empty here.
		if (oldId == null) {
			if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, "Connection ID assigned by server=" + newId);
			setConnectionId(newId);
		}
		else
			onReply(newId);

		oldId = null;
		url = null;

		return newId;
	}

	protected void sendEnabledState(boolean enabled) {
		forwardPacket(new ControlMessage2(ControlMessage2.TYPE_ENABLED, new Boolean(enabled)));
	}

	protected void sendUrlChange(URL url) {
		forwardPacket(new ControlMessage2(ControlMessage2.TYPE_URL, url));
	}

	@Override
	public ConnectionInfo2 getInfo() {
		return new ConnectionInfo2(name, readerThread, ((ConnectionConfig)settings).getUrl(), connectionId);
	}

	protected void onReply(Object reply) {}

	@Override
	public void setConnectionId(Object connectionId) {
		super.setConnectionId(connectionId);

		forwardPacket(new ControlMessage2(ControlMessage2.TYPE_DATA, connectionId));
	}

	/**
	 * Appends the "?r=" parameter through UniqueUrls.uniqueUrl to the current configured URL,
	 * which run() may have replaced with a balanced one.
	 */
	protected URL getReceiveUrl() throws MalformedURLException {
		return UniqueUrls.uniqueUrl(((ConnectionConfig)settings).getUrl(), URL_PARAM);
	}

	final void replaceReceiverThread() {
		synchronized (lock) {
			if (receiverReplaced) {
				if (Log.isLoggable(Level.INFO))Log.log(Level.INFO, "Receiver thread not replaced; old thread=" + (readerThread == null ? "" : readerThread.getName()) +
					" remained; connection ID=" + connectionId);
				return;
			}

			// Restarts the reader through the base class with the "STOP" and "HEXC" state names;
			// receiveMessage makes a "HEXC" thread throw into recovery and a "STOP" thread return
			// null.
			Thread oldReceiverThread = restartThread("STOP", "HEXC");

			if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, "Replaced receiver thread; old thread=" + (oldReceiverThread == null ? "" : oldReceiverThread.getName()) +
					", new thread=" + readerThread.getName() + "; connection ID=" + connectionId);

			oldReceiverThread = null;
			return;
		}
	}

	@Override
	public void setEnabled(boolean enabled) {

	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
