package unnamed;

/**
 * Validation exception for validation process
 *
 */
public class ValidationException extends Exception {

    /**
     * 
     * @param message exception message
     */
    public ValidationException(String message) {
        // The message is passed on unchanged and is reported through getMessage.
        super(message);
    }
    
}
