/*
 * Contract for sorting by one column index, direction and comparator.
 */
package unnamed;

import java.util.Comparator;

public interface ColumnSortable {
	public void sort(int column, boolean up, Comparator comparator); 

}
