package unnamed;

/**
 * A listener of a tool; {@link IndexSelectable} adds the selection of an index.
 */
public interface ToolListener2 {
}
