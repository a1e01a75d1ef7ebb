package unnamed;

/**
 * Shows an order's application status: set with its flag and text, or cleared.
 */
interface AppStatusHandler {

    void statusChanged(OrderRef order, boolean status, String text);

    void statusCleared(OrderRef order);
}
