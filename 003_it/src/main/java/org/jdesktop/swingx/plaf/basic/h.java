package org.jdesktop.swingx.plaf.basic;

import java.util.Calendar;

import org.jdesktop.swingx.JXMonthView;

/**
 * Calendar adapter that only reports days of the shown month and today as
 * selected.
 */
public class h extends CalendarAdapter {
    public h(JXMonthView monthView) {
        super(monthView);
    }

    /**
     * Typed form of install; the cast holds because super.install returns this adapter once it has
     * been filled with the calendar and state.
     */
    public h a(Calendar calendar,
            CalendarState calendarState) {

          return (h) super.install(calendar, calendarState);
     }

    @Override
    public boolean isSelected() {
        // Days outside the shown month, other than today, never report selection, whatever the
        // superclass holds.
        if(!OG()) {
            return false;
        }
        return super.isSelected();
    }

    public Calendar getCalendar() {
        // Returns a clone, so callers can move the date without changing the day this adapter
        // describes.
        return (Calendar) calendar.clone();
    }

    /**
     * Whether the current day lies in the shown month or is today.
     */
    public boolean OG() {
        return CalendarState.IN_MONTH == getCalendarState()||
                CalendarState.TODAY == getCalendarState();
    }

	@Override
	public CalendarAdapter install(Calendar calendar, CalendarState calendarState) {
		// Routes the inherited install through a so both entry points share one path.
		return a(calendar, calendarState);
	}
}
