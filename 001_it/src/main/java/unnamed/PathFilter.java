package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/**
 * Keeps the rows of a row controller whose value under a column (the path) is the filter's value; a null value keeps
 * every row.
 */
class PathFilter implements TableFilter {

	final RowController3 owner;
	final KeyedTableModel model;
	final Object value;
	final String path;

	PathFilter(RowController3 owner, KeyedTableModel model, Object value, String path) {
		this.owner = owner;
		this.model = model;
		this.value = value;
		this.path = path;
	}

	@Override
	public boolean accept(Map row, Object key, GTable table) {
		return value == null || value.equals(row.get(path));
	}
}
