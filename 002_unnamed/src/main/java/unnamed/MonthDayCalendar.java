/*
 * GregorianCalendar whose equals and hashCode look only at month and day of month, so a set of
 * these matches a date of any year, e.g. 25 December of every year.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * GregorianCalendar that overrides 'equals' checking only day and month.
 *
 */
class MonthDayCalendar extends GregorianCalendar {
	public MonthDayCalendar() {
		super();
	}

	public MonthDayCalendar(TimeZone zone) {
		super(zone);
	}

	public MonthDayCalendar(Locale locale) {
		super(locale);
	}

	public MonthDayCalendar(TimeZone zone, Locale locale) {
		super(zone, locale);
	}

	public MonthDayCalendar(int year, int month, int dayOfMonth) {
		super(year, month, dayOfMonth);
	}

	public MonthDayCalendar(int year, int month, int dayOfMonth,
			int hourOfDay, int minute) {
		super(year, month, dayOfMonth, hourOfDay, minute);
	}

	public MonthDayCalendar(int year, int month, int dayOfMonth,
			int hourOfDay, int minute, int second) {
		super(year, month, dayOfMonth, hourOfDay, minute, second);
	}

	@Override
	public boolean equals(Object obj) {
		// Objects that are not GregorianCalendars fall back to the inherited comparison; any
		// GregorianCalendar, including a plain one, is compared by day and month only, with year
		// and time of day ignored.
		if (!(obj instanceof GregorianCalendar))
			return super.equals(obj);
		GregorianCalendar gc=(GregorianCalendar)obj;
		boolean result= (gc.get(Calendar.DAY_OF_MONTH)==this.get(Calendar.DAY_OF_MONTH) &&
		gc.get(Calendar.MONTH)==this.get(Calendar.MONTH));
		
		return result;
	}

	// Consistent with equals, so hash-based lookups match by day and month.
	@Override
	public int hashCode() {
		// Example: 25 December has MONTH 11, giving 11*31+25 = 366; each month and day pair gives
		// a distinct value.
		return get(Calendar.MONTH)*31+get(Calendar.DAY_OF_MONTH);
	}

}
