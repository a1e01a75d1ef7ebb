package unnamed;

/**
 * Marker exception without a message.
 */
public class ApplicationException extends Exception {
}
