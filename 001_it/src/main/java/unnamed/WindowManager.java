package unnamed;

/**
 * The windows of a {@link WindowHost}, which its Close, Close All and Reset buttons act on (HostCloseListener,
 * CloseAllListener, HostResetListener).
 */
interface WindowManager {

    void close();

    void closeAll();

    void reset();
}
