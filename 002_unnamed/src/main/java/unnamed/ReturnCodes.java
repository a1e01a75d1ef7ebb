package unnamed;

/**
 * Defaults to CODE_ERROR when no code is set.
 */
public class ReturnCodes {

	public static final int CODE_OK = 0;
	public static final int CODE_WARN = 1;
	public static final int CODE_ERROR = 2;
	public static final int DEFAULT_CODE = CODE_ERROR;
}
