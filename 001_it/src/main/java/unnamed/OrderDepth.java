package unnamed;

/** The orders of an instrument's book, read from the data of its notifications. */
public interface OrderDepth {

    /** The orders the notification's data holds, as book rows' text. */
    String getOrders(String data) throws OrderDepthException;

    /** Lets go of what it holds. */
    void destroy();
}
