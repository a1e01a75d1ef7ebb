package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

/**
 * Keeps the rows whose time column (a time of day, HH:mm:ss, or a date) falls in a range; an open end
 * (null) takes any time on its side.
 */
public class TimeFilter implements TableFilter {

	private String columnId;
	private Comparator comparator;
	private Long upper;
	private Long lower;
	private boolean strict;

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}

	/** The range: its upper and lower ends (ms), strict to leave the ends themselves out. */
	public void setRange(Long upper, Long lower, boolean strict) {
		this.upper = upper;
		this.lower = lower;
		this.strict = strict;
	}

	@Override
	public boolean accept(Map row, Object key, GTable table) {
		Long t = time(row.get(columnId));
		if (t == null) return false;
		if (lower != null && (strict ? t <= lower : t < lower)) return false;
		return upper == null || (strict ? t < upper : t <= upper);
	}

	private static Long time(Object v) {
		if (v instanceof Date) return ((Date) v).getTime();
		if (v instanceof Number) return ((Number) v).longValue();
		if (v == null) return null;
		String s = v.toString().trim();
		try {
			return new SimpleDateFormat("HH:mm:ss").parse(s.substring(Math.max(0, s.length() - 8))).getTime();
		} catch (ParseException e) {
			return null;
		}
	}
}
