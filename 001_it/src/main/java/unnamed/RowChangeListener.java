/*
 * Callback for rows being added to or removed from a table, with a count.
 */
package unnamed;

public interface RowChangeListener {

    public void onRowsAdded(int size);

    public void onRowsRemoved(int size);
}
