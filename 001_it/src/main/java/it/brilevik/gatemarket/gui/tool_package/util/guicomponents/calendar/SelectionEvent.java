package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.util.Calendar;
import java.util.EventObject;

/**
 * A change in a calendar model: the type number tells the kind of change (the model fires 0 for a
 * new date, 1 for a selected cell or time, 2 and 3 for new minimum and maximum dates, 4 for a
 * refresh, 5 for a new first day of the week, 7 for a reset) and the calendar holds the date it
 * concerns.
 */
public class SelectionEvent extends EventObject {

	private final int type;

	private final Calendar calendar;

	public SelectionEvent(Object source, int type, Calendar calendar) {
		super(source);
		this.type = type;
		this.calendar = calendar;
	}

	public int getType() {
		return type;
	}

	public Calendar getCalendar() {
		return calendar;
	}
}
