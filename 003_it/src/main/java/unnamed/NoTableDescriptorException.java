package unnamed;

/**
 * Thrown when no table descriptor has been received.
 */
public class NoTableDescriptorException extends Exception{

}
