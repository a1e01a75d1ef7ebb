package unnamed;

/**
 * Ensures that a thread is interrupted if it doesn't terminates before a 
 * certain amount of time.
 * 
 *
 */
public class TimeoutThread extends Thread {
    private Thread thread;
    private long timeoutMillis;
    
    /**
     * Constructor.
     * 
     * @param managedThread thread to terminate after timeoutMillis milliseconds.
     * @param timeoutMillis timeout in millis.
     */
    public TimeoutThread(Thread managedThread, long timeoutMillis) {
        thread = managedThread;
        this.timeoutMillis = timeoutMillis;
    }
    
    public void run() {
        synchronized (this) {
            try {
                wait(timeoutMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (thread != null) {
                thread.interrupt();
            }
        }
    }
    
    /**
     * Cancel timeout.
     */
    public void cancel() {
        synchronized (this) {
            thread = null;
            notify();
        }
    }
}
