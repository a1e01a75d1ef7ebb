package unnamed;

/**
 * The windows of a {@link WindowHost}: its Close closes the current one, Close All every one, Reset puts them back
 * as they were first laid out (HostCloseListener, CloseAllListener, HostResetListener).
 */
interface WindowManager {

    void close();

    void closeAll();

    void reset();
}
