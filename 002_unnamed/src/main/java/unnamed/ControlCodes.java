package unnamed;

/**
 * Default mode is MODE_ACTIVE.
 */
public class ControlCodes {

	public static final int MODE_NONE = 0;
	public static final int MODE_ACTIVE = 1;
	public static final int DEFAULT_MODE = MODE_ACTIVE;
}
