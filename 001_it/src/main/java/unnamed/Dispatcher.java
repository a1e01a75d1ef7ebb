package unnamed;

/**
 * Hands an order's session event on, with the outcome, its text and the session id.
 */
interface Dispatcher {

    void dispatch(OrderRef order, boolean result, String text, String sessionId);
}
