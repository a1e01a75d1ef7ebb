/*
 * Push connection that keeps every pushed packet in a backlog until the client acknowledges it.
 * Ack timing and reconnects are handed to an AckChecker thread started in the constructor. Acks
 * trim the head of the backlog up to the acked sequence number. A failed push or a missed ack
 * makes the checker stop activity; a reconnect then requeues the remaining backlog before
 * endReconnect installs a new output. The backlog is guarded by backlogLock, taken inside
 * outputLock on both the push path and the reconnect path.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

public class AckedPushConnection extends PushConnection {

  private AckChecker acker;

  private LinkedList backlog = new LinkedList();

  private Object backlogLock = new Object();

  public AckedPushConnection(ConnectionSettings parms) {
    super(parms);
    name = "Acked Push Http";
    // The settings must be an AckSettings, because both timeouts are read from it by cast.
    acker =
        new AckChecker(this, ((AckSettings) parms).getAckTimeout(),
            ((AckSettings) parms).getReconnectTimeout());
    acker.start();
  }

  public List getBacklog() {
    return backlog;
  }

  @Override
  protected void receiveLoop(ConnectionThread pusherThread) {
    // Catch networking errors
    try {
      // The base method does one push pass; any exception from it is handled below instead of
      // propagating.
      super.receiveLoop(pusherThread);
      return;
    } catch (Exception e) {
      if (Log.isLoggable(Level.INFO)) {
        Log.log(Level.INFO,
          "Catched exception with connectionRunning=" +
          connectionRunning +
         " in pusher; reason=" + e.getClass().getName() + '/'
              + e.getMessage() + "; thread=" + pusherThread.getName()
              + "; connection ID=" + connectionId);
      }
      // An exception after the connection was shut down needs no recovery.
      if (!connectionRunning) {
        return;
      }
      synchronized (outputLock) {
        // A thread already marked STOP was stopped on purpose, so it must not raise a second wait
        // request.
        if ("STOP".equals(pusherThread.state)) {
          return;
        }
        stopPushThread(pusherThread);
      }
      // Called outside outputLock; this wakes the checker into its wait phase with PUSH_EXCEPTION
      // as the reason.
      acker.requestWait(AckChecker.STATE_PUSH_EXCEPTION);
      return;
    }
  }

  /**
   * Called by the checker on entering WAIT. It stops the current reader thread, detaches and
   * closes the output, enqueues null and fires PUSH_THREAD_STOPPED.
   */
  public void stopActivity() {
    synchronized (outputLock) {
      stopPushThread(null);
      closeOutput();
      clearQueue();
      fireEvent(new ControlMessage3(ControlMessage3.PUSH_THREAD_STOPPED));
      if (Log.isLoggable(Level.WARNING)) {
        Log.log(Level.WARNING,
            "Stopped connection activity; connection ID=" + connectionId);
      }
    }
  }

  private void stopPushThread(ConnectionThread thread) {
    synchronized (outputLock) {
      ConnectionThread t;
      if (thread != null) {
        t = thread;
      } else {
        // A null argument stands for the current reader thread.
        t = readerThread;
      }
      // Only marks the thread; receiveLoop checks this flag and returns, requeueing any message it
      // had already dequeued.
      t.state = "STOP";
      if (Log.isLoggable(Level.WARNING)) {
        Log.log(Level.WARNING, "Stopping push thread; thread=" + t.getName()
            + '/' + t.state + "; connection ID=" + connectionId + "...");

      }
      thread = null;
    }
  }

  public void restartPushThread() {
    synchronized (outputLock) {
      startThread("RUN");
      if (Log.isLoggable(Level.WARNING)) {
        Log.log(Level.WARNING, "Starting new push thread; thread="
            + readerThread.getName() + '/' + readerThread.state
            + "; connection ID=" + connectionId + "...");
      }
    }
  }

  public void closeAcker() {
    fireEvent(new ControlMessage3(ControlMessage3.ACKER_CLOSE_AGENT));
  }

  public boolean acknowledge(Object sequenceControl) {
    return acker.acknowledge(sequenceControl);
  }

  public boolean reconnectAcker(Object sequenceControl) {
    return acker.reconnect(sequenceControl);
  }

  public String endReconnect(ResettableObjectOutput stream) {
    return acker.endReconnect(stream);
  }

  public String[] getAckerStatus() {
    return acker.getStatus();
  }

  public void setOutput(ResettableObjectOutput stream) {
    synchronized (outputLock) {
      this.output = stream;
    }
  }

  @Override
  public void enqueueKeepAlive() {
    String s =
      acker.getAckState();
    // Keep-alives are enqueued only while acks are flowing, so none pile up while the stream is
    // stopped.
    if (AckChecker.STATE_NORMAL.equals(s)) {
      super.enqueueKeepAlive();
    } else {
      if (Log.isLoggable(Level.FINE)) {
        Log.log(Level.FINE,
            "Skipped k-a enqueueing because acker is in " + s
                + " state; connection ID=" + connectionId);
      }
    }
  }

  @Override
  protected void onPushed(Object o) {
    // Records every pushed message except null and the keep-alive marker, in push order.
    if (o != null && !o.equals(Commands.ENVELOPE_FACTORY)) {
      synchronized (backlogLock) {
        backlog.addLast(o);
      }
    }
  }

  /**
   * Drops backlog entries up to and including the acknowledged sequence number. A null control is
   * only logged, and NO_ACK_CODE acknowledges nothing.
   */
  public void resumeBacklog(Object sequenceControl) {
    if (sequenceControl == null) {
      if (Log.isLoggable(Level.WARNING)) {
        Log.log(Level.WARNING,
            "Unable to resume push backing queue because sequence control=null; "
                + "connection ID=" + connectionId + "...");
      }
      return;
    }
    if (sequenceControl.equals(Commands.NO_ACK_CODE)) {
      return;
    }
    int sequenceNumber =
            ((AckMessage2) sequenceControl).getSequenceNumber();
    Object message = null;
    int last;
    int next;
    synchronized (backlogLock) {
      boolean go = true;
      while (go) {
        // Relies on every backlog entry being a Packet3 kept in ascending sequence order.
        if (backlog.size() > 0
          && ((Packet3) backlog.getFirst()).getSequenceNumber() <=
           sequenceNumber) {
          message = backlog.removeFirst();
        } else {
          go = false;
        }
      }
      // Example: with a backlog of 4,5,6,7 and an ack for 5, entries 4 and 5 are removed, so last
      // is 5 and next is 6. last stays -1 when nothing is removed, and next is -1 when the backlog
      // empties.
      if (message != null) {
        last = ((Packet3) message).getSequenceNumber();
      } else {
        last = -1;
      }
      if (backlog.size() > 0) {
        next = ((Packet3) backlog.getFirst()).getSequenceNumber();
      } else {
        next = -1;
      }
      if (Log.isLoggable(Level.FINE)) {
        Log.log(Level.FINE, "Resumed push backing queue until"
          + " sequence number=" + last + " included (entered="
            + sequenceNumber + "); next=" + next + "; " + "connection ID="
            + connectionId);
      }
    }
  }

  public void resumeAfterReconnect(Object sequenceControl) {
    // Holding outputLock keeps any push from dequeuing while the backlog is trimmed and moved back
    // onto the queue.
    synchronized (outputLock) {
      synchronized (backlogLock) {
        resumeBacklog(sequenceControl);
        while (backlog.size() > 0) {
          // Entries are taken from the tail, highest sequence number first, through the same
          // requeue call receiveLoop uses to put back a dequeued message.
          queue.requeue(backlog.removeLast());
        }
      }
      if (Log.isLoggable(Level.FINE)) {
        Log.log(Level.FINE, "Resumed push sequence! connection ID="
            + connectionId);
      }
    }
  }

  @Override
  public void closeConnection() {
    // Stops the checker thread before the output is closed and the queue cleared.
    acker.exit();
    super.closeConnection();
  }
}
