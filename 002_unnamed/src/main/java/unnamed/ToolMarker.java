package unnamed;

/**
 * Marker interface.
 */
public interface ToolMarker {}
