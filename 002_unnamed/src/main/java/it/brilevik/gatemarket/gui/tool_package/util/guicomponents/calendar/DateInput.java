/*
 * Contract for a date-entry widget that covers its opacity and enabled state, its date bounds and
 * current date, and an int value. Add and remove pairs register CalendarListener renderers and
 * focus listeners on the input, and hasFocus lets callers test focus directly.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.event.FocusListener;
import java.util.Date;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarListener;

public interface DateInput {

	public static final int SCROLLBAR = 2;
	public static final int MONTH_SPINNER = 3;
	public static final int YEAR_SPINNER = 4;


	public void setOpaque(boolean isOpaque);
	
	public void setEnabled(boolean isEnabled);

	public void setMinDate(Date d);

	public void setMaxDate(Date d);

	public void setDate(Date d);

	public boolean hasFocus();

	public int getValue();

	public void addRenderer(CalendarListener renderer);

	public void removeRenderer(CalendarListener renderer);

	public void addInputFocusListener(FocusListener l);

	public void removeInputFocusListener(FocusListener l);

}
