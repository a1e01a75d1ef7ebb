package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

/**
 * A date panel with its month header, for the order panels' expiry dates.
 */
public class CalendarPanel extends DatePanel {

	public CalendarPanel() {
		super(true);
	}
}
