package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarEvent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarListener;

class MonthNextListener implements CalendarListener {
	final CalendarView owner;
	MonthNextListener(CalendarView owner){
		this.owner=owner;
	}
	/**
	 * Ignores the event and calls updateView with 0, the same call MonthPrevListener makes.
	 */
	public void onCalendarEvent(CalendarEvent ce) {
		owner.updateView(0);
	}

}
