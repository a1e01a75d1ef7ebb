/*
 * Package-private callback interface with a single no-argument notification that a date has
 * changed.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

interface CalendarChangeListener {
  public void onDateChanged();
}
