package unnamed;

/**
 * Marks an order panel that takes the instruments its selector preselects.
 */
public interface PreselectionListener {
}
