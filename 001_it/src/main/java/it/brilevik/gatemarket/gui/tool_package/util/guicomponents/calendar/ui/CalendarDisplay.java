package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui;

/**
 * The text part of a calendar field, sized to the given number of columns.
 */
public class CalendarDisplay extends CalendarTextField {

	public CalendarDisplay(int columns) {
		super(columns);
	}
}
