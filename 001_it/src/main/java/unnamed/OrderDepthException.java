package unnamed;

/** An order depth's data that can't be read. */
public class OrderDepthException extends Exception {

    public OrderDepthException(String message) {
        super(message);
    }
}
