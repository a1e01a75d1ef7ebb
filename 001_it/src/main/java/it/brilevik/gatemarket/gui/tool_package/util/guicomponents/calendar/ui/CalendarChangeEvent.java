package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui;

import java.util.EventObject;

/**
 * The new value of a calendar field (a date, or null when the field is empty or its text is no
 * date).
 */
public class CalendarChangeEvent extends EventObject {

	private final Object value;

	public CalendarChangeEvent(Object source, Object value) {
		super(source);
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
