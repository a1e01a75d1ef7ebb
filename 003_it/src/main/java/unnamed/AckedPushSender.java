/*
 * Adds acknowledgement tracking to an HTTP push sender. Every message given to enqueue, other than
 * keep-alives, stays in a backlog until an ack with an equal or higher sequence number arrives
 * through ackSequenced. During recovery, reconnectSequenced trims the backlog and requeues what is
 * left so it is sent again. An AckChecker thread, started in the constructor, calls back
 * stopActivity, startPushThread and closeAgent to stop, restart or end pushing. threadLock guards
 * the push thread and sequence control, backlogLock guards the backlog, and resumeSequence takes
 * them in that order.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

/**
 * Logic of an acked push (only sender) via HTTP request.
 */
public class AckedPushSender extends PushHttpSender {

	private AckChecker acker;
	private LinkedList backlog = new LinkedList();
	private Object backlogLock = new Object();

	public AckedPushSender(ChannelConfig outboundChannel) {
		super(outboundChannel);
		name = "Acked Push Http";
		acker = new AckChecker(this, ((AckedPushConfig)outboundChannel).getAckTimeout(), ((AckedPushConfig)outboundChannel).getReconnectTimeout());
		acker.start();
	}

	public List getBacklog() {
		return backlog;
	}

	/**
	 * A failure while the connection runs marks the holder to stop and hands recovery to the acker
	 * with reason PEXC; a closed connection or a holder already told to stop ends quietly.
	 */
	@Override protected void process(AgentThread holder) {
		try {
			super.process(holder);
		} catch (Exception e) {
			if (TransportLog.isLoggable(Level.INFO)) TransportLog.log(Level.INFO, "Catched exception with connectionRunning=" + connectionRunning + " in pusher; reason=" + e.getClass().getName() + "/" + e.getMessage() + "; thread=" + holder.getName() + "; connection ID=" + connectionId);
			// if the connection was closed by myself, just quit.
			if (!connectionRunning) return;
			// The acker is called only after threadLock is released, so this thread never waits
			// for the acker's monitor while holding threadLock, which the checker takes in
			// stopActivity while holding that monitor.
			synchronized (threadLock) {
				if ("STOP".equals(holder.command)) return;
				stopPushThread(holder);
			}
			// the acker continues with the recovery procedure
			acker.requestWait(AckChecker.STATE_PUSH_EXCEPTION);
		} // end try-catch
	}

	/**
	 * To be called by acker.
	 */
	public void stopActivity() {
		// Runs on the checker thread: the current push thread is marked to stop, interrupted and
		// its pending state cleared before the acker waits for a reconnect.
		synchronized (threadLock) {
			stopPushThread((AgentThread)null);
			interruptPushThread();
			clearPendingState();
			stopPushThread(new SentinelThread("PUSH_THREAD_STOPPED"));
			if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Stopped connection activity; connection ID=" + connectionId);
		}
	}

	private void stopPushThread(AgentThread holder) {
		synchronized (threadLock) {
			// Null stands for the current agent thread.
			if (holder == null) holder = agentThread;
			holder.command = "STOP";
			if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Stopping push thread; thread=" + holder.getName() + '/' + holder.command + "; connection ID=" + connectionId + "...");
			holder = null;
		}
	}

	/**
	 * Called by the acker; starts a new push thread.
	 */
	public void startPushThread() {
		synchronized (threadLock) {
			// Called after a successful reconnect to launch a fresh thread with command RUN.
			launchThread("RUN");
			if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Starting new push thread; thread=" + agentThread.getName() + '/' + agentThread.command + "; connection ID=" + connectionId + "...");
		}
	}

	public void closeAgent() {
		stopPushThread(new SentinelThread("ACKER_CLOSE_AGENT"));
	}

	public boolean ackSequenced(Object sequenceControl) {
		return acker.tryAck(sequenceControl);
	}

	public boolean reconnectSequenced(Object sequenceControl) {
		return acker.tryReconnect(sequenceControl);
	}

	public String endReconnect(SequenceControl sequenceControl) {
		return acker.endReconnect(sequenceControl);
	}

	public String[] getAckerStatus() {
		return acker.getStatus();
	}

	public void setSequenceControl(SequenceControl sequenceControl) {
		synchronized (threadLock) {
			this.sequenceControl = sequenceControl;
		}
	}

	@Override public void enqueueKeepAlive() {
		// Keep-alives are queued only while acks arrive normally.
		String ackerState = acker.getAckState();
		if (AckChecker.STATE_NORMAL.equals(ackerState)) {
			super.enqueueKeepAlive();
		} else {
			if (TransportLog.isLoggable(Level.FINE)) TransportLog.log(Level.FINE, "Skipped k-a enqueueing because acker is in " + ackerState + " state; connection ID=" + connectionId);
		}
	}
	
	@Override protected void enqueue(Object message) {
		if (message == null) return;
		if (message.equals(ProtocolConstants.KEEP_ALIVE)) return;
		// Messages go in at the tail in enqueue order; resumeBacklog stops at the first head above
		// the ack, so it depends on this order.
		synchronized (backlogLock) {
			backlog.addLast(message);
		}
		message = null;
	}

	public void resumeBacklog(Object sequenceControl) {
		if (sequenceControl == null) {
			if (TransportLog.isLoggable(Level.WARNING)) TransportLog.log(Level.WARNING, "Unable to resume push backing queue because sequence control=null; connection ID=" + connectionId + "...");
			return;
		}
		// NULL_ACK acknowledges nothing and leaves the backlog unchanged.
		if (sequenceControl.equals(ProtocolConstants.NULL_ACK)) return;
		final int sNum = ((SequenceAck)sequenceControl).getSequenceNumber();
		Object performed = null;
		synchronized (backlogLock) {
			boolean cont = true;
			// Drops leading messages up to and including sNum; e.g. backlog 3,4,5 with ack 4
			// removes 3 and 4 and leaves next=5.
			while (cont) {
				if (backlog.size() > 0) {
					boolean inRange = ((SequencedMessage)backlog.getFirst()).getSequenceNumber() <= sNum;
					if (inRange) {
						performed = backlog.removeFirst();
					} else {
						cont = false;
					}
				} else {
					cont = false;
				}
			}
			int performedSequence = -1;
			if (performed != null) {
				performedSequence = ((SequencedMessage)performed).getSequenceNumber();
			}
			int nextSequence = -1;
			if (backlog.size() > 0) {
				nextSequence = ((SequencedMessage)backlog.getFirst()).getSequenceNumber();
			}
			if (TransportLog.isLoggable(Level.FINE)) TransportLog.log(Level.FINE, "Resumed push backing queue until sequence number=" + performedSequence + " included (entered=" + sNum + "); next=" + nextSequence + "; connection ID=" + connectionId);
		}
	}

	public void resumeSequence(Object sequenceControl) {
		synchronized (threadLock) {
			synchronized (backlogLock) {
				resumeBacklog(sequenceControl);
				// Messages left after trimming are unacknowledged and go back to the send queue,
				// taken from the tail, so the last one is requeued first.
				while (backlog.size() > 0) {
					queue.requeue(backlog.removeLast());
				}
			}
			if (TransportLog.isLoggable(Level.FINE)) TransportLog.log(Level.FINE, "Resumed push sequence! connection ID=" + connectionId);
		}
	}

	@Override public void closeConnection() {
		acker.exit();
		super.closeConnection();
	}

}
