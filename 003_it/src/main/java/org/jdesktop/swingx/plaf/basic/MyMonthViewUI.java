package org.jdesktop.swingx.plaf.basic;

/**
 * The month view's look of the exchange's holiday calendar (unnamed.HolidayCalendarPanel), whose right-click menu
 * finds the day under the mouse with getDayAtLocation.
 */
public class MyMonthViewUI extends BasicMonthViewUI {
}
