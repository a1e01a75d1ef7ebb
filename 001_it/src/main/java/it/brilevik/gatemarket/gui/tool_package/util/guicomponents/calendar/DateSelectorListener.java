/*
 * Callback for SelectionEvent objects; CalendarPopup implements it to hear panel selections.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

public abstract interface DateSelectorListener
{
  public abstract void handleEvent(SelectionEvent event);
}
