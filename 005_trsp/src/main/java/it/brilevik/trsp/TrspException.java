package it.brilevik.trsp;

/**
 * Exception occurring in transport layer.
 * 
 */
public class TrspException extends Exception {
 
    /**
     * Cause constructor.
     * @param cause the cause of this exception.
     */
    public TrspException(Throwable cause) {
        super(cause);
    }
    
    /**
     * Message constructor.
     * @param message description.
     */
    public TrspException(String message) {
        super(message);
    }
    
    /**
     * Message/cause constructor.
     * @param message description.
     * @param cause cause of this exception.
     */
    public TrspException(String message, Throwable cause) {
        super(message, cause);
    }
}
