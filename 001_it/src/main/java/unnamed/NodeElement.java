package unnamed;

/**
 * An element of a tree; {@link FlaggedNode} adds its two flags.
 */
public interface NodeElement {
}
