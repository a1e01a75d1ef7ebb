package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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

	public TimeFilter() {
	}

	/**
	 * One end of a range of times of day (HH:mm:ss): from the time (lower) or up to it; no time
	 * (null or unreadable) leaves that end open.
	 */
	public TimeFilter(String time, boolean lower) {
		Long t = time == null ? null : time(time);
		setRange(lower ? null : t, lower ? t : null, false);
	}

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

	/** A cell holding only a time of day (HH:mm:ss) is compared with the ends' times of day. */
	@Override
	public boolean accept(Map row, Object key, GTable table) {
		Object v = row.get(columnId);
		Long t = time(v);
		if (t == null) return false;
		boolean timeOnly = !(v instanceof Date) && !(v instanceof Number);
		Long low = timeOnly ? timeOfDay(lower) : lower, up = timeOnly ? timeOfDay(upper) : upper;
		if (low != null && (strict ? t <= low : t < low)) return false;
		return up == null || (strict ? t < up : t <= up);
	}

	/** The time of day of an instant, as a time parsed alone (HH:mm:ss) gives it. */
	private static Long timeOfDay(Long ms) {
		if (ms == null) return null;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms.longValue());
		c.set(1970, Calendar.JANUARY, 1);
		return c.getTimeInMillis();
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
