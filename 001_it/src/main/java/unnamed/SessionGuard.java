package unnamed;

/**
 * Says whether the session is initialized, so that listeners pass events on only from then on.
 */
interface SessionGuard {

    boolean isInitialized();
}
