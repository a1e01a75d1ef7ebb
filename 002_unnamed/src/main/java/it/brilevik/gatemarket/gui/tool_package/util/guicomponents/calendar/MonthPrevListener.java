package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarEvent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarListener;

class MonthPrevListener implements CalendarListener {
	final DatePanel owner;
	MonthPrevListener(DatePanel owner){
		this.owner=owner;
	}
	/**
	 * Ignores the event and calls stepMonth with 0, the same call MonthNextListener makes.
	 */
	public void onCalendarEvent(CalendarEvent ce) {
		owner.stepMonth(0);
	}

}
