/*
 * Watches a push connection for acknowledgements on its own thread and drives recovery when they
 * stop. The run loop waits up to ackTimeout for tryAck to set acked. If no ack comes, or another
 * thread calls requestWait with a reason, it enters WAIT, has the owner stop its activity, and
 * waits up to reconnectTimeout for endReconnect to restore NORMAL. If NORMAL returns, the push
 * thread is restarted; if not, the checker marks itself EXPIRED, closes the owner's agent and
 * ends. All fields are guarded by this object's monitor, and wait/notify on it carries every
 * hand-off between the checker and its callers.
 */
package unnamed;

import java.util.logging.Level;

class AckChecker extends Thread {

	public static String STATE_NORMAL = "NORM";
	public static String STATE_WAIT = "WAIT";
	public static String STATE_EXPIRED = "EXPD";
	public static String STATE_NONE = "NONE";
	public static String STATE_TIMEOUT = "TOUT";
	public static String STATE_CRECONNECT = "CREC";
	public static String STATE_PUSH_EXCEPTION = "PEXC";

	private String state;
	/**
	 * Holds NONE, or the string last passed to requestWait, until endReconnect or the next round
	 * resets it.
	 */
	private String reason;
	private boolean running;
	/**
	 * Set by tryAck and consumed by one pass of the run loop; cleared whenever a wait is
	 * requested.
	 */
	private boolean acked;
	private long lastAckTime;
	AckedPushSender owner;
	private long ackTimeout;
	private long reconnectTimeout;

	public AckChecker(AckedPushSender sender, long ackTimeout, long reconnectTimeout) {
		this.owner = sender;
		this.ackTimeout = ackTimeout;
		this.reconnectTimeout = reconnectTimeout;
		state = STATE_NORMAL;
		reason = STATE_NONE;
		running = true;
		acked = false;
		setName("Trsp-AckChecker-" + getName());
	}

	@Override
	public void run() {
		synchronized (this) {
			while (running) {
				try {
					// Each round starts from NORMAL with no reason, so a recovered connection is
					// watched afresh.
					state = STATE_NORMAL;
					reason = STATE_NONE;
					wait(ackTimeout);
					if (!running) break;
					// An ack with no wait request means the connection is healthy and a new round
					// begins; a timeout leaves acked false and takes the else branch.
					if (acked && STATE_NONE.equals(reason)) {
						acked = false;
						if (TransportLog.isLoggable(Level.FINE)) TransportLog.log(Level.FINE, "Acked!; connection ID=" + owner.getConnectionId());
					} else {
						// No reason means the wait simply ran out, so TOUT is recorded; the
						// reentrant call returns at once because the reason is not CREC.
						if (STATE_NONE.equals(reason)) {
							requestWait(STATE_TIMEOUT);
						}
						state = STATE_WAIT;
						if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Chk ack: " + state + '/' + reason + "; connection ID=" + owner.getConnectionId());
						owner.stopActivity();
						// Wakes a caller blocked in requestWait(CREC), which can now resume the
						// sequence while this thread waits.
						notify();
						wait(reconnectTimeout);
						if (!running) break;
						// During this wait only endReconnect sets NORMAL.
						if (STATE_NORMAL.equals(state)) {
							if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Chk ack reconnection ok: " + state + '/' + reason + "; connection ID=" + owner.getConnectionId());
							owner.startPushThread();
						} else {
							state = STATE_EXPIRED;
							if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Chk ack reconnection ko: " + state + '/' + reason + "; connection ID=" + owner.getConnectionId());
							owner.closeAgent();
							// exit
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
			}
		}
		if (TransportLog.isLoggable(Level.FINE)) TransportLog.log(Level.FINE, "Acker exited: " + state + '/' + reason + "; connection ID=" + owner.getConnectionId());
	}

	public synchronized boolean requestWait(String r) {
		if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Acker: WAIT request: " + state + '/' + r + "; thread=" + Thread.currentThread().getName() + "; connection ID=" + owner.getConnectionId());
		// Already recovering, so a reconnecting caller may go ahead without a new request.
		if (STATE_WAIT.equals(state)) return true;
		if (STATE_EXPIRED.equals(state)) return false;
		acked = false;
		this.reason = r;
		notify();
		// A reconnect request blocks until notified, normally by the checker once it has stopped
		// activity and entered WAIT, so resumeSequence runs after the old push thread was told to
		// stop.
		if (STATE_CRECONNECT.equals(r)) {
			if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Acker: WAIT request sync waiting: " + state + '/' + this.reason + "; thread=" + Thread.currentThread().getName() + "; connection ID=" + owner.getConnectionId());
			try {
				wait();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Acker: WAIT request sync waited: " + state + '/' + this.reason + "; thread=" + Thread.currentThread().getName() + "; connection ID=" + owner.getConnectionId());
			// False when exit woke the wait.
			if (!running) return false;
			return true;
		}
		return false;
	}

	/**
	 * Acks count only in NORMAL; during recovery they are refused so the backlog stays whole for
	 * resumeSequence.
	 */
	public synchronized boolean tryAck(Object sequenceable) {
		if (STATE_NORMAL.equals(state)) {
			acked = true;
			notify();
			owner.resumeBacklog(sequenceable);
			lastAckTime = System.currentTimeMillis();
			return true;
		} else {
			if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Skipped acking: " + state + '/' + reason + "; sequenceable=" + sequenceable + " " + Thread.currentThread().getName() + " connection ID=" + owner.getConnectionId());
			return false;
		}
	}
	
	public synchronized boolean tryReconnect(Object sequenceable) {
		if (!requestWait(STATE_CRECONNECT)) {
			if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Skipped reconnect: " + state + '/' + reason + "; thread=" + Thread.currentThread().getName() + "; connection ID=" + owner.getConnectionId());
			return false;
		}
		owner.resumeSequence(sequenceable);
		if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Reconnect executed: " + state + '/' + reason + "; thread=" + Thread.currentThread().getName() + "; connection ID=" + owner.getConnectionId());
		return true;
	}

	/**
	 * Ends recovery by installing the new sequence control and waking the checker, which restarts
	 * the push thread; returns the reason that started recovery, or the current reason when none
	 * was under way.
	 */
	public synchronized String endReconnect(SequenceControl sequenceControl) {
		if (STATE_NORMAL.equals(state)) {
			if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Skipped reconnect end: " + state + "/" + reason + "; thread=" + Thread.currentThread().getName() + "; connection ID=" + owner.getConnectionId());
			return reason;
		}
		state = STATE_NORMAL;
		acked = false;
		String r = this.reason;
		this.reason = STATE_NONE;
		owner.setSequenceControl(sequenceControl);
		notify();
		if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Reconnect end executed: " + state + '/' + reason + "; thread=" + Thread.currentThread().getName() + "; connection ID=" + owner.getConnectionId());
		return r;
	}

	public synchronized String getAckState() {
		return state;
	}

	public synchronized String[] getStatus() {
		return new String[] {"" + lastAckTime, state, reason};
	}

	/**
	 * The checker leaves its loop after its current wait, without stopping activity or closing the
	 * agent.
	 */
	public synchronized void exit() {
		if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Acker exit request; thread=" + Thread.currentThread().getName() + "; connection ID=" + owner.getConnectionId() + "...");
		running = false;
		notify();
	}

}
