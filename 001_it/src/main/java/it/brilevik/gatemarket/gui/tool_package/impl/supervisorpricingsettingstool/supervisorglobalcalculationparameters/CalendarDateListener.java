/*
 * Calendar listener that, on an event of type 0, reads the date in the panel's entry field and
 * moves the chart crosshairs to that day's point in the series.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarEvent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarListener;

import java.text.ParseException;
import java.util.Date;

import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeriesDataItem;

class CalendarDateListener implements CalendarListener {
		private final GlobalCalculationParametersPanel panel;

		CalendarDateListener(GlobalCalculationParametersPanel panel) {
			this.panel = panel;
		}

		@Override
		public void onCalendarEvent(CalendarEvent date) {
			final CalendarEvent calendarAction = date;
			final int actionType = calendarAction.getType();
			// Only type 0 is handled; any other type matches no case and does nothing.
			switch (actionType) {
			case 0: {
				try {
					final Date value = panel.entryField.getValue();
					final TimeSeriesDataItem item = panel.series.getDataItem(new Day(value));
					panel.updateCrosshairs(item);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				return;
			}
			}
		}
	}
