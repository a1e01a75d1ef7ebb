/*
 * Holds the server-side state of one client connection. That state is its ConnectionID, the
 * TrspServerResult with the push connection to the client, the local connection from the client
 * and the inner Trsp, plus addresses and counters. Client messages pass through
 * sendMessageToInner, which forwards only the next expected sequence number. The code locks on the
 * id object for the fault session id and for waking the service thread, on lockChkReconnecting for
 * the reconnect flag, on this for the closed flag and the lazy map, and on
 * BrokerServlet.lockHistory for the shared history.
 */
package it.brilevik.trsp.server.market.servlet;

import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.com.ConnectionListener;
import it.brilevik.trsp.com.net.http.server.HttpAckedPushConnection;
import it.brilevik.trsp.com.net.http.server.HttpPushConnection;
import it.brilevik.trsp.common.ConnectionID;
import it.brilevik.trsp.common.CorruptedSequenceException;
import it.brilevik.trsp.common.MapProvider;
import it.brilevik.trsp.common.Sequenceable;
import it.brilevik.trsp.common.UpLayInfo;
import it.brilevik.trsp.log.TrspLogger;
import it.brilevik.trsp.pack.stream.ObjectOutputExtender;
import it.brilevik.trsp.server.market.TrspServerResult;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * State of a single client connection on the server side.
 */
public class Struct implements Comparable, ConnectionListener, MapProvider {
	private TrspServerResult trspServer;
	private ConnectionID id;
	/**
	 * Dedicated monitor for isReconnecting, kept apart from this and id so that reconnect checks
	 * do not wait on closing or on the service thread's lock.
	 */
	private Object lockChkReconnecting = new Object();
	private boolean isReconnecting;
	// ExitState
	public static final String EXIT_STATE_CLIENT = "CL";
	public static final String EXIT_STATE_ADMIN = "AD";
	public static final String EXIT_STATE_ACKTOUT = "TO";
	// Close
	private boolean closed;
	/**
	 * Last accepted sequence number; starting at -1 makes 0 the first number expected.
	 */
	private int sendSequenceNumber = -1;
	private String remoteAddress;
	private String localAddress;
	private long clientTimeOffset;
	// statistiche
	private long sentMsgs = 0;
	// upper layer info, created lazily
	public Object lockUpLayInfo;
	/**
	 * Created together with lockUpLayInfo by getMap or getAccessLock; both stay null until one of
	 * those methods runs.
	 */
	public Map upLayInfo;

	public Struct(ConnectionID id, String remoteAddress, String localAddress, long clientTimeOffset, TrspServerResult trspServer) {
		this.id = id;
		this.remoteAddress = remoteAddress;
		this.localAddress = localAddress;
		this.clientTimeOffset = clientTimeOffset;
		this.trspServer = trspServer;
		// Tags the push connection with this id and subscribes to its events, which
		// connectionEvent handles.
		this.trspServer.getConnectionToClient().setConnectionId(this.id);
		this.trspServer.getConnectionToClient().addConnectionListener(this);
		isReconnecting = false;
		closed = false;
		synchronized (BrokerServlet.lockHistory) {
			// Keyed by connection id, so a record already stored under that id is replaced; the
			// addresses read as remote/local.
			BrokerServlet.history.put(this.id.getConnectionId(), new History(this.id, this.remoteAddress + '/' + this.localAddress, System.currentTimeMillis()));
		}
	}
	public ConnectionID getId() {
		// The id object doubles as the monitor used by waitServiceThread and wakeUpServiceThread.
		synchronized (id) {
			return id;
		}
	}
	public boolean chkSessionId(int faultSession) {
		synchronized (id) {
			return id.getFaultSessionId() == faultSession;
		}
	}
	public ConnectionID increaseFaultSessionId() {
		synchronized (id) {
			id.increaseFaultSessionId();
			return id;
		}
	}
	/**
	 * @return Returns the remoteAddress.
	 */
	public String getRemoteAddress() {
		return remoteAddress;
	}
	/**
	 * @return Returns the localAddress.
	 */
	public String getLocalAddress() {
		return localAddress;
	}
	/**
	 * @return Returns the 'clientTimeOffset'.
	 */
	public long getClientTimeOffset() {
		return clientTimeOffset;
	}
	/**
	 * Enqueues a keep-alive unless the client is reconnecting.
	 */
	public void sendKAlive() throws Exception {
		// While the reconnect flag is set, the keep-alive is only logged at FINE and is not
		// queued.
		if (isReconnecting) {
			if (TrspLogger.isLoggable(Level.FINE)) TrspLogger.log(Level.FINE, new StringBuffer("Skipped k-a enqueueing because client is reconnecting; connection ID=").append(id).toString());
		} else {
			((HttpPushConnection)trspServer.getConnectionToClient()).sendKAlive();
		}
	}
	/**
	 * Checks that the message carries the next expected send sequence number:
	 * older numbers are skipped, newer ones throw.
	 */
	private boolean chkSequenceNumber(Sequenceable sequenceable) throws CorruptedSequenceException {
		// Advances first and rolls back on a mismatch, so the counter moves only on a match. With
		// the counter at 4, number 5 returns true and leaves 5, number 3 returns false and leaves
		// 4, and number 7 throws and leaves 4.
		sendSequenceNumber++;
		if (sequenceable.getSequenceNumber() == sendSequenceNumber) {
			return true;
		} else {
			if (sequenceable.getSequenceNumber() < sendSequenceNumber) {
				if (TrspLogger.isLoggable(Level.WARNING)) TrspLogger.log(Level.WARNING, new StringBuffer("Skipped send sequence number=").append(sequenceable.getSequenceNumber()).append("; expected=").append(sendSequenceNumber).append("; connection ID=").append(id).toString());
				sendSequenceNumber--;
				return false;
			} else {
				String s = "Current send sequence number=" + sequenceable.getSequenceNumber() + "; expected=" + sendSequenceNumber;
				sendSequenceNumber--;
				throw new CorruptedSequenceException(s);
			}
		}
	}
	public void sendMessageToInner(Object obj) throws Exception {
		// The message must be both Sequenceable and UpLayInfo; a skipped or rejected message is
		// neither forwarded nor counted.
		if (chkSequenceNumber((Sequenceable)obj)) {
			trspServer.getConnectionFromClient().send(obj);
			// Stores the whole message; TrspServerResult.getLastSent later turns it into a SeqCtrl
			// carrying its sequence number.
			trspServer.setLastSent(obj);
			sentMsgs++;
			((UpLayInfo)obj).fillInfo(this);
			if (TrspLogger.isLoggable(Level.FINEST)) TrspLogger.log(Level.FINEST, new StringBuffer("Sent to inner ").append(obj).append("; connection ID=").append(id).toString());
		}
	}
	/* (non-Javadoc)
	 * @see it.brilevik.trsp.common.MapProvider#getMap()
	 * Lazily creates the upper layer info map.
	 */
	public synchronized Map getMap() {
		// The lock and map are created together under this object's monitor, so all callers get
		// the same lock and map.
		if (upLayInfo == null) {
			lockUpLayInfo = new Object();
			upLayInfo = new HashMap();
		}
		return upLayInfo;
	}
	/**
	 * @return the lock guarding the upper layer info map.
	 */
	public synchronized Object getAccessLock() {
		// Same lazy creation as getMap under the same monitor, so this lock and getMap's map are
		// created together.
		if (upLayInfo == null) {
			lockUpLayInfo = new Object();
			upLayInfo = new HashMap();
		}
		return lockUpLayInfo;
	}
	public long getSentMsgs() {
		return sentMsgs;
	}
	public long getPushedMsgs() {
		return ((HttpPushConnection)trspServer.getConnectionToClient()).getPushedMsgs();
	}
	public int getPushBufferSize() {
		return ((HttpPushConnection)trspServer.getConnectionToClient()).getQueue().unsyncSize();
	}
	public String getPushTreadState() {
		return ((HttpPushConnection)trspServer.getConnectionToClient()).getPushTreadState();
	}

	public String[] getAckerCompleteState() {
		// Only an HttpAckedPushConnection has an acker; other push connections give null here and
		// -1 for the backing queue size.
		if (trspServer.getConnectionToClient() instanceof HttpAckedPushConnection)
			return ((HttpAckedPushConnection)trspServer.getConnectionToClient()).getAckerCompleteState();
		return null;
	}
	public int getBackingQueueSize() {
		if (trspServer.getConnectionToClient() instanceof HttpAckedPushConnection)
			return ((HttpAckedPushConnection)trspServer.getConnectionToClient()).getBackingQueue().size();
		return -1;
	}
	/**
	 * @return Returns the isReconnecting flag.
	 */
	public boolean isReconnecting() {
		synchronized (lockChkReconnecting) {
			return isReconnecting;
		}
	}
	// sets the reconnecting flag; false if it was already set
	public boolean pickReconnectFlag() {
		// Test-and-set under the lock: until releaseReconnectFlag runs, only one caller gets true.
		synchronized (lockChkReconnecting) {
			if (isReconnecting) return false;
			isReconnecting = true;
			return true;
		}
	}
	public void releaseReconnectFlag() {
		synchronized (lockChkReconnecting) {
			isReconnecting = false;
		}
	}
	public TrspServerResult getTrspServer() {
		return trspServer;
	}
	public void setTrspServer(TrspServerResult trspServer) {
		this.trspServer = trspServer;
	}

	public void wakeUpServiceThread() {
		synchronized (id) {
			// Wakes at most one thread waiting on id; called by close and on a PUSH_THREAD_STOPPED
			// event.
			id.notify();
		}
	}
	public void waitServiceThread() {
		synchronized (id) {
			try {
				// Releases the id monitor until wakeUpServiceThread notifies; an interrupt also
				// ends the wait, without any sign to the caller.
				id.wait();
			} catch (InterruptedException e) {
			}
		}
	}
	public boolean ackRequest(Object ackReq) {
		// ackRequest and reconnectRequest return false, and reconnectEnd returns null, when the
		// push connection is not acked.
		if (trspServer.getConnectionToClient() instanceof HttpAckedPushConnection)
			return ((HttpAckedPushConnection)trspServer.getConnectionToClient()).ackRequest(ackReq);
		return false;
	}
	public boolean reconnectRequest(Object ackReq) {
		if (trspServer.getConnectionToClient() instanceof HttpAckedPushConnection)
			return ((HttpAckedPushConnection)trspServer.getConnectionToClient()).reconnectRequest(ackReq);
		return false;
	}
	public String reconnectEnd(ObjectOutputExtender oos) {
		if (trspServer.getConnectionToClient() instanceof HttpAckedPushConnection)
			return ((HttpAckedPushConnection)trspServer.getConnectionToClient()).reconnectEnd(oos);
		else return null;
	}
	/**
	 * Chiude le connessioni verso e dal client e, se closeAll,
	 * anche il Trsp inner; registra lo stato di uscita nella history.
	 */
	public void close(boolean closeAll, String exitState) {
		synchronized (this) {
			// The flag is checked and set under this object's monitor, so only the first of
			// several concurrent callers goes on; the rest of the closing runs outside the lock.
			if (closed) return;	// close only once
			closed = true;
		}
		// record the end in the history (unless the admin's history Clear has dropped the record)
		synchronized (BrokerServlet.lockHistory) {
			History his = (History)BrokerServlet.history.get(id.getConnectionId());
			if (his != null) his.setEnd(System.currentTimeMillis(), exitState);
		}

		if (TrspLogger.isLoggable(Level.INFO)) TrspLogger.log(Level.INFO, new StringBuffer("Starting agent closing sequence; connection ID=").append(id).append("...").toString());
		// Order: unregister from BrokerServlet, wake the waiting service thread, then close the
		// push connection, the local connection and, with closeAll, the inner Trsp.
		BrokerServlet.removeStruct(id);
		// wake-up
		wakeUpServiceThread();
		// start actual closing of ressources
		try {
			// Each close swallows its exception, so one failing resource does not keep the next
			// one from closing.
			trspServer.getConnectionToClient().close();
		} catch (Exception e) {
		}
		if (TrspLogger.isLoggable(Level.INFO)) TrspLogger.log(Level.INFO, new StringBuffer("1/3: closed push connection; connection ID=").append(id).toString());
		try {
			trspServer.getConnectionFromClient().close();
		} catch (Exception e) {
		}
		if (TrspLogger.isLoggable(Level.INFO)) TrspLogger.log(Level.INFO, new StringBuffer("2/3: closed local connection; connection ID=").append(id).toString());
		if (closeAll) {
			try {
				trspServer.getInnerTrsp().close();
			} catch (Exception e) {
			}
			if (TrspLogger.isLoggable(Level.INFO)) TrspLogger.log(Level.INFO, new StringBuffer("3/3: closed inner Trsp; connection ID=").append(id).toString());
		}
	}
	/**
	 * @return Returns the closed.
	 */
	public boolean isClosed() {
		synchronized (this) {
			return closed;
		}
	}
	/**
	 * @param closed The closed to set.
	 */
	public void setClosed(boolean closed) {
		synchronized (this) {
			this.closed = closed;
		}
	}
	/* (non-Javadoc)
	 * @see it.brilevik.trsp.com.ConnectionListener#connectionFailure(java.lang.String)
	 */
	public void connectionFailure(String result) {
	}
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object obj) {
		// Ordered by ConnectionID, as History is.
		return id.compareTo(((Struct)obj).id);
	}
	/* (non-Javadoc)
	 * @see it.brilevik.trsp.com.ConnectionListener#objectReceived(java.lang.Object)
	 */
	public void objectReceived(Object obj) {
	}
	/* (non-Javadoc)
	 * @see it.brilevik.trsp.com.ConnectionListener#connectionEvent(it.brilevik.trsp.TrspEvent)
	 */
	public void connectionEvent(TrspEvent event) {
		// Other event ids are ignored; a stopped push thread only wakes the service thread, while
		// ACKER_CLOSE_AGENT closes everything, the inner Trsp included.
		if (event.getEventId().equals("PUSH_THREAD_STOPPED")) {
			if (TrspLogger.isLoggable(Level.WARNING)) TrspLogger.log(Level.WARNING, new StringBuffer("Wake up service thread by ").append("PUSH_THREAD_STOPPED").append(" event; connection ID=").append(id).append("...").toString());
			wakeUpServiceThread();
		} else if (event.getEventId().equals("ACKER_CLOSE_AGENT")) {
			if (TrspLogger.isLoggable(Level.WARNING)) TrspLogger.log(Level.WARNING, new StringBuffer("Closing agent by ").append("ACKER_CLOSE_AGENT").append(" event; connection ID=").append(id).append("...").toString());
			close(true, EXIT_STATE_ACKTOUT);
		}
	}
}
