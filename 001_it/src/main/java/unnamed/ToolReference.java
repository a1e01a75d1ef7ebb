package unnamed;

/**
 * The tool that owns a window or a data component, as the parts it hands itself to know it.
 */
public interface ToolReference {
}
