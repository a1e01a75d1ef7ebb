package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui;

/**
 * Told each new value of a calendar field.
 */
public interface CalendarChangeListener {

	void valueChanged(CalendarChangeEvent e);
}
