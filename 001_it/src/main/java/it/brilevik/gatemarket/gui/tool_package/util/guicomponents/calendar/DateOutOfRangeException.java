/*
 * Checked exception that carries the date found outside a CalendarModel's minimum and maximum
 * bounds.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.util.Date;

public class DateOutOfRangeException extends Exception {
  Date date;

  public DateOutOfRangeException(Date date) {
    this.date = date;
  }

  public Date getDate() {
    return date;
  }
}
