package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui;

import java.text.ParseException;
import java.util.Date;

/**
 * The text part of a calendar field, sized to the given number of columns.
 */
public class CalendarDisplay extends CalendarTextField {

	public CalendarDisplay(int columns) {
		super(columns);
	}

	/** The field sets no lower bound of its own: the calendar's range holds. */
	public Date getMinimumDate() {
		return null;
	}

	/** The field sets no upper bound of its own: the calendar's range holds. */
	public Date getMaximumDate() {
		return null;
	}

	/** The date the calendar field's text holds, or the given date when it holds none. */
	public Date getDateOrDefault(Date date) {
		if (getParent() instanceof CalendarField) {
			try {
				Date value = ((CalendarField) getParent()).getValue();
				if (value != null)
					return value;
			} catch (ParseException e) {
				// an unreadable text opens the calendar on the given date
			}
		}
		return date;
	}
}
