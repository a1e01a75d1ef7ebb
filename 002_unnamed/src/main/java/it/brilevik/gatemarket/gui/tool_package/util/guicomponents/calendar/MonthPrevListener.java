package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarEvent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarListener;

class MonthPrevListener implements CalendarListener {
	final CalendarView owner;
	MonthPrevListener(CalendarView owner){
		this.owner=owner;
	}
	/**
	 * Ignores the event and calls updateView with 0, the same call MonthNextListener makes.
	 */
	public void onCalendarEvent(CalendarEvent ce) {
		owner.updateView(0);
	}

}
