package it.brilevik.trsp.util;

/**
 * <code>Interrupter</code> interrupt after a given amount of time the <code>target</code>
 * thread received in constructor.
 * If revocation come in time (i.e. <code>revoke</code> call before time given elapses ) the
 * <code>target</code> is not interrupted.
 */
public class Interrupter extends Thread {

	private Thread target;
	private long delay;

	/**
	 * Constructor getting thread to target and delay.
	 * @param target the thread that can be interrupted
	 * @param delay time (ms) from the start of this thread, see <code>revoke</code>.
	 */
	public Interrupter( Thread target , long delay ) {
		super();
		this.target=target;
		this.delay=delay;
	}

	/**
	 * <code>run</code> waits until revoked or <code>delay</code> elapsed and
	 * then interrupts <code>target</code> if present.
	 */
	@Override
	public void run() {
		// Holding the monitor from before wait lets revoke clear target and notify, so the check
		// below sees null and skips the interrupt.
		synchronized(this) {
			try {
				// Waits at most delay ms; a delay of 0 waits until revoke notifies. An early
				// wakeup waits again for the time still remaining.
				long start = System.nanoTime();
				long remaining = delay;
				while ( target!=null ) {
					this.wait( remaining );
					if ( delay>0 ) {
						remaining = delay - ( System.nanoTime() - start ) / 1000000L;
						if ( remaining<=0 ) break;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if ( target!=null ) target.interrupt();
		}
	}

	/**
	 * <code>revoke</code> revokes the interrupter if called before
	 * delay set in constructor has elapsed.
	 * 
	 */
	public void revoke() {
		// revoke interrupter
		synchronized( this ) {
			// Revoking after run has interrupted target has no effect.
			target=null;
			this.notify();
		}
	}
}
