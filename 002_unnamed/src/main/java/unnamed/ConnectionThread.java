/*
 * Thread that carries a public state string, read by Connection.run to decide when to start and
 * stop, and an id from a global counter whose first value is 1.
 */
package unnamed;

/**
 * Main thread to receive messages on connections. 
 */
public class ConnectionThread extends Thread {
	
	public static final String RUN_STATE = "RUN";
	
	/**
	 * A thread is stopped.
	 */
	public static final String STOP_STATE = "STOP";
	
	public static final String HEXC_STATE = "HEXC";
	
	private static long idCounter = 0;
	
	/**
	 * Synchronized so that concurrent constructors receive distinct ids.
	 */
	private static synchronized long nextId() {
		idCounter++;
		return idCounter;
	}
	
	public String state;
	
	public long id;
	
	
	public ConnectionThread(Runnable runnable) {
		super(runnable);
		state = RUN_STATE ;
		this.id = nextId();
		String threadId = String.valueOf(this.id);
		setName(threadId);
	}
	
	/**
	 * Equality compares ids only.
	 */
	public boolean equals(Object object) {
		return this.id == ((ConnectionThread)object).id;
	}

}
