package unnamed;

/**
 * Exception occurring in transport layer.
 * 
 */
public class TrspException2 extends TrspBaseException {
 
    /**
     * Cause constructor.
     * @param cause the cause of this exception.
     */
    public TrspException2(Throwable cause) {
        super(cause);
    }
    
    /**
     * Message constructor.
     * @param message description.
     */
    public TrspException2(String message) {
        super(message);
    }
    
    /**
     * Message/cause constructor.
     * @param message description.
     * @param cause cause of this exception.
     */
    public TrspException2(String message, Throwable cause) {
        super(message, cause);
    }
}
