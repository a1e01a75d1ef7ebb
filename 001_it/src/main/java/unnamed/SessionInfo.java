package unnamed;

/**
 * The session a subscription event comes from.
 */
interface SessionInfo {
}
