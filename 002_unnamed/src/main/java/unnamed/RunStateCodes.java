package unnamed;

/**
 * Default state is STATE_RUNNING.
 */
public  class RunStateCodes {

	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int DEFAULT_STATE = STATE_RUNNING;
}
