/*
 * Callback that builds a TableColumn from a name, header text, widths, comparator and format.
 */
package unnamed;

import java.text.Format;
import java.util.Comparator;

import javax.swing.table.TableColumn;

public interface ColumnListener {
	public TableColumn createColumn(
			String name, 
			String headerValue, 
			int width, 
			int minWidth, 
			Comparator comparator, 
			Format format) ;
}
