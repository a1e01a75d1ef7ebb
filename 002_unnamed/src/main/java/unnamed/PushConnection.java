/*
 * Pushes queued messages to one object output stream. sendMessage numbers each Packet3 and
 * enqueues it. Each receiveLoop pass waits until the connection is enabled, then dequeues one
 * message under outputLock and writes, flushes and resets the stream outside the lock. A reader
 * thread marked STOP makes a pass requeue or skip its message. closeOutput detaches the stream
 * before closing it on a separate thread, and onPushed lets subclasses see each message just
 * before it is written.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Level;

public class PushConnection
    extends Connection
    implements Runnable {

  protected boolean enabled = false;

  private Object enableLock = new Object();

  protected Object outputLock = new Object();

  protected ResettableObjectOutput output;

  /**
   * Starts at -1, so the first message sent gets sequence number 0.
   */
  protected int sequenceNo = -1;

  private long pushCount = 0;

  public PushConnection(ConnectionSettings parms) {
    super(parms);
    name = "Basic Push Http";
    // Replaced by the queue's own lock, so enqueueing and output changes share one monitor.
    outputLock = queue.getLock();
    output = ((StreamSettings) parms).getOutput();
    signal();
  }

  public void enqueueKeepAlive() {
    if (enabled) {
      queue.enqueueKeepAlive(Commands.ENVELOPE_FACTORY);
    } else {
      if (Log.isLoggable(Level.FINE)) {
        Log.log(Level.FINE,
            "Skipped k-a enqueueing because client is not enabled; "
                + "connection ID=" + connectionId);
      }
    }
  }

  @Override
  public Object sendMessage(Object o) {
    synchronized (outputLock) {
      // Numbering and enqueueing under one lock keep queue order equal to sequence order.
      sequenceNo++;
      Packet3 p =
         ((Packet3) o);
      p.setSequenceNumber(sequenceNo);
      queue.enqueue(p);
    }
    return o;
  }

  public void clearQueue() {
    // A null entry makes the receiveLoop pass that dequeues it return without writing.
    queue.enqueue(null);
  }

  public long getPushCount() {
    return pushCount;
  }

  @Override
  public Object receiveMessage(ConnectionThread pusherThread) {
    return null;
  }

  protected void closeOutput() {
    ResettableObjectOutput o;
    synchronized (outputLock) {
      if (Log.isLoggable(Level.FINE)) {
        Log.log(Level.FINE,
            "Request closing push stream (out=" + (output == null ? "" : "!")
           + "null); connection ID=" + connectionId + "...");
      }
      // A second call finds output null and does nothing.
      if (output == null) {
        return;
      }
      o = output;
      output = null;
    }
    StreamCloser2 closer =
        new StreamCloser2(this, o);
    // Closing runs on its own thread, so a blocked flush or close does not hold outputLock.
    new Thread(closer).start();
    o = null;
  }

  public String getThreadStatus() {
    synchronized (outputLock) {
      return readerThread.getName() + '/' + readerThread.state;
    }
  }

  @Override
  protected void closeConnection() {
    closeOutput();
    clearQueue();
  }

  @Override
  public void setEnabled(boolean b) {
    synchronized (enableLock) {
      enabled = b;
      if (enabled) {
        try {
          // Only enabling wakes a waiter, and notify wakes just one thread blocked in receiveLoop.
          enableLock.notify();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  @Override
  protected void receiveLoop(ConnectionThread pusherThread)
      throws IOException, InterruptedException {
    synchronized (enableLock) {
      // Loops to recheck the flag after every wake-up.
      while (!isEnabled()) {
        enableLock.wait();
      }
    }
    Object message = null;
    ResettableObjectOutput out;
    synchronized (outputLock) {
      if ("STOP".equals(pusherThread.state)) {
        return;
      }
      if (output == null) {
        return;
      }
      out = output;
      message = queue.dequeue();
      // Rechecked after dequeue: a thread marked STOP puts the message back so it is not lost.
      if ("STOP".equals(pusherThread.state)) {
        queue.requeue(message);
        if (Log.isLoggable(Level.FINEST)) {
          Log.log(Level.FINEST, "Push stop mode thread: re-enqueued silently "
              + ((message instanceof Packet3)
                  ? "" + ((Packet3) message).getSequenceNumber()
                  : message) + "; thread=" + pusherThread.getName() + '/'
              + pusherThread.state + "; connection ID=" + connectionId);
        }
        return;
      }
      if (message == null) {
        return;
      }
      onPushed(message);
      if (Log.isLoggable(Level.FINEST)) {
        Log.log(Level.FINEST, "Pushing "
            + ((message instanceof Packet3)
                ? "" + ((Packet3) message).getSequenceNumber()
                : message) + "; thread=" + pusherThread.getName() + '/'
            + pusherThread.state + "; connection ID=" + connectionId);
      }
    }
    // Written outside outputLock, so a slow write does not block senders or stop requests.
    out.writeObject(message);
    // A thread stopped during the write skips flush, reset and the push count.
    if ("STOP".equals(pusherThread.state)) {
      return;
    }
    out.flush();
    // reset clears the object stream's handle table, so each message is written in full and
    // earlier objects are not retained.
    out.reset();
    // message cannot be null here, so every written message is counted.
    if (message != null) {
      pushCount++;
    }
    if (Log.isLoggable(Level.FINEST)) {
      Log.log(Level.FINEST, "Pushed "
          + ((message instanceof Packet3)
              ? "" + ((Packet3) message).getSequenceNumber()
              : message) + "; thread=" + pusherThread.getName() + '/'
          + pusherThread.state + "; connection ID=" + connectionId);
    }
    message = null;
  }

  @Override
  public ConnectionInfo2 getInfo() {
    return
    new ConnectionInfo2(name, readerThread,
                       null,
                       connectionId);
  }

  protected void onPushed(Object packet) {
  }

}
