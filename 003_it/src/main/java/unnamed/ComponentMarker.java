package unnamed;

/**
 * Marker interface for components
 */
public interface ComponentMarker {
}
