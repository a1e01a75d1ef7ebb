package unnamed;

/**
 * Holds data; {@link StreamHolder} holds an input stream.
 */
public class DataHolder {
}
