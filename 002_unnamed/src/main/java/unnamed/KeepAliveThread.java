/*
 * Watches a BasicHttpReceiver for silence: each window of keepAliveTimeout milliseconds must see a
 * reset() call, or the thread asks its owner to replace the reader thread and ends. exit() stops
 * it, and both calls notify the lock so the waiting loop wakes at once.
 */
package unnamed;

import java.util.logging.Level;

class KeepAliveThread extends Thread {
    private boolean running = true;
    private int keepAliveTimeout;
    private Object lock = new Object();
    private boolean resetSignal = false;

    final BasicHttpReceiver owner;

    public KeepAliveThread(BasicHttpReceiver owner, int keepAliveTimeout) {

        this.owner = owner;
        this.keepAliveTimeout = keepAliveTimeout;

        setName("Trsp-KAlive-" + getName());
    }

    public void exit() {
        synchronized (lock) {
            running = false;
            lock.notify();
        }
    }

    public void reset() {
        synchronized (lock) {
            resetSignal = true;

            lock.notify();
        }
    }

    private boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    @Override
    public void run() {
        while (isRunning()) {
            synchronized (lock) {
                try {
                    //wait a time
                    lock.wait(keepAliveTimeout);

                    if (!isRunning()) {
                        if (Log.isLoggable(Level.FINE)) Log.log(Level.FINE, "Keep-alive exiting...");
                        break;
                    }

                    // Any wake with no reset and no exit, including a timed-out wait, counts as
                    // silence.
                    if (resetSignal)
                        resetSignal = false;
                    else {
                        System.out.println("chk keep-alive ko");

                        if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING, "Chk keep-alive ko; aborting connection; connection ID=" + owner.connectionId + "... ");
                        owner.replaceReceiverThread();
                        break;
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
