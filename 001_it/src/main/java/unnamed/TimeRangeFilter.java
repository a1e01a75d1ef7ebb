package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.util.Comparator;
import java.util.Map;

/**
 * Keeps the rows whose time field lies in a range (bounds as times in ms, compared by the column's
 * comparator; a null bound is open). With both bounds null only rows with a time pass; emptyOnly keeps
 * only the rows without one.
 */
public class TimeRangeFilter implements TableFilter {

	private String field;
	private Comparator comparator;
	private Long from;
	private Long to;
	private boolean emptyOnly;

	public void setField(String field) {
		this.field = field;
	}

	public void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}

	public void setRange(Long from, Long to, boolean emptyOnly) {
		this.from = from;
		this.to = to;
		this.emptyOnly = emptyOnly;
	}

	@Override
	public boolean accept(Map values, Object rowKey, GTable table) {
		Object v = values.get(field);
		boolean empty = v == null || String.valueOf(v).length() == 0;
		if (emptyOnly) return empty;
		if (empty) return false;
		if (from != null && comparator.compare(v, from) > 0) return false;
		return to == null || comparator.compare(v, to) >= 0;
	}
}
