package unnamed;

/**
 * Updates the cells of tables; {@link CellUpdateTask} clears one.
 */
public class CellUpdater {
}
