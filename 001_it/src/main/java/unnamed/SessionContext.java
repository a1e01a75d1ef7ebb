package unnamed;

/**
 * The session a listener belongs to.
 */
interface SessionContext {

    String getSessionId();
}
