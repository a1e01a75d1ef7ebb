/*
 * Thread that runs a connection's loop and carries a mode string the loop polls. Each instance
 * gets a distinct sequential id, starting at 1, which is also its default name.
 */
package it.brilevik.trsp.com;

public class ControlThread extends Thread {
	public static final String MODE_RUN = "RUN";
	public static final String MODE_STOP = "STOP";
	public static final String MODE_HANDLE_EXCEPTION = "HEXC";
	private static long progId = 0;
	public String mode = MODE_RUN;
	public long thId = createId();

	private static synchronized long createId() {
		progId++;
		return progId;
	}

	public ControlThread(Runnable runnable) {
		super(runnable);
		mode = MODE_RUN;
		this.setName("" + thId);
	}

	/**
	 * Compares ids only. A null argument, or one that is not a ControlThread, throws.
	 */
	public boolean equals(Object object) {
		long actualVal = this.thId;
		long compare = ((ControlThread) object).thId;
		return actualVal == compare;
	}
}
