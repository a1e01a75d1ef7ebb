package unnamed;

/**
 * Base of the desk's checked exceptions that carry only a message.
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
