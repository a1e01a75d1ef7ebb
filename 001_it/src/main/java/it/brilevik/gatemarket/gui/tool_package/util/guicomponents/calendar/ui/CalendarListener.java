package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui;

/**
 * Listens to the events of a calendar field.
 */
public interface CalendarListener {

	void onCalendarEvent(CalendarEvent event);
}
