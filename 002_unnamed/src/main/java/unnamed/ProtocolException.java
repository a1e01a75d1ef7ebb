package unnamed;

/**
 * Protocol error.
 * 
 */
public class ProtocolException extends Exception {

    /**
     * Constructor.
     * @param message message.
     */
    public ProtocolException(String message) {
        super(message);
        
    }
}
