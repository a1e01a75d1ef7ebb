package unnamed;

/**
 * Commands constants. <p>
 * 
 */
public class CommandCodes {
    /** First message. */
    public static final int START = 1;
    /** Internal message. */
    public static final int CONTINUE = 2;
    /** End message. */
    public static final int END = 3;
    /** Abort message. */
    public static final int ABORT = 4;
    /** Abort message. */
    public static final int FAIL = ABORT;
}
