package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui;

import java.util.EventObject;

/**
 * An event of a calendar field; type 0 means its date changed.
 */
public class CalendarEvent extends EventObject {

	public static final int DATE_CHANGED = 0;

	private final int type;

	public CalendarEvent(Object source, int type) {
		super(source);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
