package unnamed;

/**
 * Told when a session subscription opens or closes: the outcome, the session and its text.
 */
interface SessionEventListener {

    void subscribed(boolean subscribed, SessionInfo session, String text);

    void unsubscribed(boolean unsubscribed, SessionInfo session, String text);
}
