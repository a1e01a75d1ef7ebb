package unnamed;

/**
 * An event an Observer is told of.
 */
public interface Event {
}
