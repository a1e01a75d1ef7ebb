/*
 * Makes a calendar that, against any GregorianCalendar, counts as equal when the day of month and
 * the month match, ignoring year and time.
 */
package it.brilevik.gatemarket.gui.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

@SuppressWarnings("serial")
class MonthDayCalendar extends GregorianCalendar {
	public MonthDayCalendar() {
		super();
	}
	public MonthDayCalendar(TimeZone timeZone) {
		super(timeZone);
	}
	public MonthDayCalendar(Locale aLocale) {
		super(aLocale);
	}
	public MonthDayCalendar(TimeZone zone, Locale aLocale) {
		super(zone, aLocale);
	}
	public MonthDayCalendar(int year, int month, int dayOfMonth) {
		super(year, month, dayOfMonth);
	}
	public MonthDayCalendar(int year, int month, int dayOfMonth, int hourOfDay, int minute) {
		super(year, month, dayOfMonth, hourOfDay, minute);
	}
	public MonthDayCalendar(int year, int month, int dayOfMonth, int hourOfDay, int minute, int second) {
		super(year, month, dayOfMonth, hourOfDay, minute, second);
	}

	@Override
	public boolean equals(Object obj) {
		// Other objects fall back to GregorianCalendar's full comparison.
		if (!(obj instanceof GregorianCalendar)) {
			return super.equals(obj);
		}
		GregorianCalendar otherCalendar = (GregorianCalendar) obj;
		// So 25 December 2023 equals 25 December 2024; a plain GregorianCalendar on the left side
		// still compares every field, so call equals on this side.
		return (otherCalendar.get(Calendar.DATE) == this.get(Calendar.DATE)
				&& otherCalendar.get(Calendar.MONTH) == this.get(Calendar.MONTH));
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields equals compares, so equal calendars share a hash.
		return Objects.hash(get(MONTH), get(DATE));
	}
}
