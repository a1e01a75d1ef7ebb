/*
 * Relays calendar edits to the owning order entry panel: on each change event, the source calendar
 * field and its new value are passed to refreshCalendarField.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarChangeEvent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarChangeListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;

class CalendarValueListener
    implements CalendarChangeListener {
  final OrderEntryPanel2 owner;

  CalendarValueListener(OrderEntryPanel2 owner) {
    this.owner = owner;
  }

  public void valueChanged(CalendarChangeEvent e) {
    // The cast expects the event source to be a CalendarField; any other source throws
    // ClassCastException.
    CalendarField c = (CalendarField) e.getSource();
    Object value = e.getValue();
    owner.refreshCalendarField(c, value);

  }
}
