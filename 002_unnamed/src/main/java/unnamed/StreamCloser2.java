/*
 * Closes a push stream off the caller's thread by flushing, resetting and then closing it. Each
 * step has its own try, so a failure in one still lets the next run. Exceptions are dropped, and
 * the closed message is logged in every case.
 */
package unnamed;

import java.util.logging.Level;

class StreamCloser2 implements Runnable {

  final ResettableObjectOutput stream;

  final PushConnection owner;

  StreamCloser2(PushConnection owner, ResettableObjectOutput stream) {
    this.owner = owner;
    this.stream = stream;
  }

  public void run() {
    if (Log.isLoggable(Level.FINE)) {
      Log.log(Level.FINE, "Closing push stream; connection ID="
          + owner.connectionId + "...");
    }
    try {
      // A null stream skips all three steps.
      if (stream != null) {
        stream.flush();
      }
    } catch (Exception e) {
    }
    try {
      if (stream != null) {
        stream.reset();
      }
    } catch (Exception e) {
    }
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (Exception e) {
    }
    if (Log.isLoggable(Level.INFO)) {
      Log.log(Level.INFO,
          "Closed push stream; connection ID=" + owner.connectionId);
    }
  }
}
