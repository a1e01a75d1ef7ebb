package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.util.Date;

/**
 * Told the date chosen in a calendar popup, or null when the popup was cancelled or closed.
 */
public interface DateSelectionListener {

	void dateSelected(Date date);
}
