package unnamed;

/**
 * Thrown when a table layout is not valid or not loaded: the caller falls back to its own columns.
 */
public class DescriptorException extends Exception {

    public DescriptorException() {
        super();
    }
}
