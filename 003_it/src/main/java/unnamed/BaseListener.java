package unnamed;

/**
 * Marks a listener of a tool: the tool instances and the parts that report to them.
 */
public interface BaseListener {
}
