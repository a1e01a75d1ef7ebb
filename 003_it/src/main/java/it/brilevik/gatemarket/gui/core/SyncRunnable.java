/*
 * Wraps a task: it runs the task, keeps anything it throws for later reading instead of rethrowing
 * it, and always calls notifyAll on the given lock. A thread waiting there therefore resumes even
 * when the task fails.
 */
package it.brilevik.gatemarket.gui.core;

class SyncRunnable implements Runnable {
	private final Runnable runnable;
	private Object lock;
	private Exception exception=null;
	private Throwable throwable=null;
	
	public SyncRunnable(Runnable run, Object objectLock) {
		runnable=run;
		lock=objectLock;
	}
	public Exception getException() { return exception; }
	public Throwable getThrowable() { return throwable; }
	public void run() {
		try {
			runnable.run();
		} catch (Throwable e) {
			if (e instanceof Exception) exception=(Exception)e;
			throwable=e;
		} finally {
			if (lock!=null) {
				synchronized (lock) { lock.notifyAll(); }
			}
		}
	}
}
