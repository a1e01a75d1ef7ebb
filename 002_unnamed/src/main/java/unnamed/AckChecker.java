/*
 * Watches one push connection for client acknowledgements on its own thread. Each round of the run
 * loop waits ackTimeout for an acknowledge call. An ack with no pending request starts a new
 * round. A missing ack, or a requestWait call, moves the checker to WAIT: it stops connection
 * activity and waits reconnectTimeout for endReconnect to restore NORMAL. If NORMAL comes back the
 * push thread is restarted; otherwise the state becomes EXPIRED, the connection is told to close
 * the acker and the thread ends. All fields are guarded by this object's monitor and handed
 * between threads with wait and notify.
 */
package unnamed;

import java.util.logging.Level;

class AckChecker extends Thread {

  /**
   * The codes are compared with equals. state only ever takes NORMAL, WAIT or EXPIRED.
   * pendingState holds NONE or the reason passed to requestWait, which the shown callers set to
   * TIMEOUT, CLIENT_RECONNECT or PUSH_EXCEPTION.
   */
  public static String STATE_NORMAL = "NORM";

  public static String STATE_WAIT = "WAIT";

  public static String STATE_EXPIRED = "EXPD";

  public static String STATE_NONE = "NONE";

  public static String STATE_TIMEOUT = "TOUT";

  public static String STATE_CLIENT_RECONNECT = "CREC";

  public static String STATE_PUSH_EXCEPTION = "PEXC";

  private String state;

  private String pendingState;

  private boolean running;

  /**
   * Set by acknowledge and cleared by the loop after each accepted ack, so one ack covers one
   * ackTimeout round.
   */
  private boolean acked;

  /**
   * Wall-clock milliseconds of the last accepted ack; stays 0 until the first one.
   */
  private long lastAckTime;

  AckedPushConnection connection;

  private long ackTimeout;

  private long reconnectTimeout;

  public AckChecker(AckedPushConnection connection, long ackTimeout,
      long reconnectTimeout) {
    this.connection = connection;
    this.ackTimeout = ackTimeout;
    this.reconnectTimeout = reconnectTimeout;
    state = STATE_NORMAL;
    pendingState = STATE_NONE;
    running = true;
    acked = false;
    setName("Trsp-AckChecker-" + this.getName());
  }

  @Override
  public void run() {

    // The monitor is held for the whole loop and released only inside wait, so the public
    // synchronized methods run only while this thread is waiting.
    synchronized (this) {
      while (running) {
        try {
          state = STATE_NORMAL;
          pendingState = STATE_NONE;
          // Returns early on acknowledge, requestWait or exit; otherwise it returns after
          // ackTimeout milliseconds.
          wait(ackTimeout);
          if (!running) {
            continue;
          }
          // An ack counts only when no wait was requested in the same round; acked together with a
          // pending request still falls through to the wait branch.
          if (acked && STATE_NONE.equals(pendingState)) {
            acked = false;
            if (Log.isLoggable(Level.FINE)) {
              Log.log(Level.FINE, "Acked!; connection ID="
                  + connection.getConnectionId());
            }
            continue;
          } else {
            if (STATE_NONE.equals(pendingState)) {
              // No ack and no request means the round timed out, so TIMEOUT is recorded as the
              // reason; requestWait returns false here because state is still NORMAL.
              requestWait(STATE_TIMEOUT);
            }
            state = STATE_WAIT;
            if (Log.isLoggable(Level.WARNING)) {
              Log.log(Level.WARNING, "Chk ack: " + state + '/' + pendingState
                  + "; connection ID=" + connection.getConnectionId());
            }
            // Activity is stopped before notify releases a caller blocked in requestWait for
            // CLIENT_RECONNECT.
            connection.stopActivity();
            notify();
            // Only endReconnect sets NORMAL during this wait; if the timeout passes without it,
            // the next branch expires the connection.
            wait(reconnectTimeout);
            if (!running) {
              continue;
            }
            if (STATE_NORMAL.equals(state)) {
              if (Log.isLoggable(Level.WARNING)) {
                Log.log(Level.WARNING, "Chk ack reconnection ok: " + state + '/'
                    + pendingState + "; connection ID="
                    + connection.getConnectionId());
              }
              connection.restartPushThread();
              continue;
            } else {
              state = STATE_EXPIRED;
              if (Log.isLoggable(Level.WARNING)) {
                Log.log(Level.WARNING, "Chk ack reconnection ko: " + state + '/'
                    + pendingState + "; connection ID="
                    + connection.getConnectionId());
              }
              connection.closeAcker();
              break;
            }
          }
        } catch (Exception e) {
          // An exception, including an interrupt of either wait, is printed and a new round starts
          // while running is true.
          e.printStackTrace();
        }
      }
    }

    if (Log.isLoggable(Level.FINE)) {
      Log.log(Level.FINE, "Acker exited: " + state + '/' + pendingState
          + "; connection ID=" + connection.getConnectionId());
    }
  }

  /**
   * Returns true when the checker is already in WAIT and false once it is EXPIRED. Otherwise it
   * records s as the pending reason and wakes the checker thread.
   */
  public synchronized boolean requestWait(String s) {
    if (Log.isLoggable(Level.WARNING)) {
      Log.log(Level.WARNING, "Acker: WAIT request: " + state + '/' + s
          + "; thread=" + Thread.currentThread().getName() + "; connection ID="
          + connection.getConnectionId());
    }
    if (STATE_WAIT.equals(state)) {
      return true;
    } else if (STATE_EXPIRED.equals(state)) {
      return false;
    } else {
      // Clearing acked makes the woken checker take the wait branch even if an ack arrived in the
      // same round.
      acked = false;
      pendingState = s;
      notify();

      // Only a client reconnect blocks: the caller waits until the checker has stopped connection
      // activity and notified, or until exit.
      if (STATE_CLIENT_RECONNECT.equals(s)) {
        if (Log.isLoggable(Level.WARNING)) {
          Log.log(Level.WARNING, "Acker: WAIT request sync waiting: " + state
              + '/' + pendingState + "; thread=" + Thread.currentThread().getName()
              + "; connection ID=" + connection.getConnectionId());
        }
        try {
          wait();
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (Log.isLoggable(Level.WARNING)) {
          Log.log(Level.WARNING, "Acker: WAIT request sync waited: " + state + '/'
              + pendingState + "; thread=" + Thread.currentThread().getName()
              + "; connection ID=" + connection.getConnectionId());
        }
        // exit also wakes this wait, so false tells the caller the checker has stopped.
        if (!running) {
          return false;
        }
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Acks are accepted only in NORMAL. An accepted ack trims the backlog up to the acknowledged
   * sequence number and records the ack time.
   */
  public synchronized boolean acknowledge(Object sequenceControl) {
    if (STATE_NORMAL.equals(state)) {
      acked = true;
      notify();
      connection.resumeBacklog(sequenceControl);
      lastAckTime = System.currentTimeMillis();
      return true;
    } else {
      if (Log.isLoggable(Level.WARNING)) {
        Log.log(Level.WARNING, "Skipped acking: " + state + '/' + pendingState
            + "; sequenceable=" + sequenceControl + " "
            + Thread.currentThread().getName() + " connection ID="
            + connection.getConnectionId());
      }
      return false;
    }
  }

  /**
   * requestWait re-enters this monitor and, for CLIENT_RECONNECT, releases it while waiting so the
   * checker can run. On success the unacknowledged backlog is put back on the queue.
   */
  public synchronized boolean reconnect(Object sequenceControl) {
    if (!requestWait(STATE_CLIENT_RECONNECT)) {
      if (Log.isLoggable(Level.WARNING)) {
        Log.log(Level.WARNING, "Skipped reconnect: " + state + '/' + pendingState
            + "; thread=" + Thread.currentThread().getName()
            + "; connection ID=" + connection.getConnectionId());
      }
      return false;
    }
    connection.resumeAfterReconnect(sequenceControl);
    if (Log.isLoggable(Level.WARNING)) {
      Log.log(Level.WARNING, "Reconnect executed: " + state + '/' + pendingState
          + "; thread=" + Thread.currentThread().getName()
          + "; connection ID=" + connection.getConnectionId());
    }
    return true;
  }

  /**
   * In NORMAL nothing is pending, so pendingState is returned unchanged. Otherwise the new output
   * is installed, the state returns to NORMAL and the checker is woken; if it is in its reconnect
   * wait, it restarts the push thread. The return value is the reason the wait was entered.
   */
  public synchronized String endReconnect(ResettableObjectOutput out) {
    if (STATE_NORMAL.equals(state)) {
      if (Log.isLoggable(Level.WARNING)) {
        Log.log(Level.WARNING, "Skipped reconnect end: " + state + '/'
            + pendingState + "; thread=" + Thread.currentThread().getName()
            + "; connection ID=" + connection.getConnectionId());
      }
      return pendingState;
    }
    state = STATE_NORMAL;
    acked = false;
    String s = pendingState;
    pendingState = STATE_NONE;
    connection.setOutput(out);
    notify();
    if (Log.isLoggable(Level.WARNING)) {
      Log.log(Level.WARNING, "Reconnect end executed: " + state + '/'
          + pendingState + "; thread=" + Thread.currentThread().getName()
          + "; connection ID=" + connection.getConnectionId());
    }
    return s;
  }

  public synchronized String getAckState() {
    return state;
  }

  /**
   * Holds the last ack time in milliseconds as a decimal string, then state, then pendingState.
   */
  public synchronized String[] getStatus() {
    return new String[] { lastAckTime + "", state, pendingState };
  }

  public synchronized void exit() {
    if (Log.isLoggable(Level.WARNING)) {
      Log.log(Level.WARNING, "Acker exit request; thread="
          + Thread.currentThread().getName() + "; connection ID="
          + connection.getConnectionId() + "...");
    }
    // The loop checks running after each wait and leaves once it is false.
    running = false;
    notify();
  }
}
