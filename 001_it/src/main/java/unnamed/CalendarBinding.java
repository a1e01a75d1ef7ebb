package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarChangeListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;

/**
 * A change listener bound to a calendar field; run, it removes the listener. Two bindings of one
 * listener to one field are equal.
 */
class CalendarBinding implements Runnable {
	final CalendarField field;
	final CalendarChangeListener listener;

	CalendarBinding(CalendarField field, CalendarChangeListener listener) {
		this.field = field;
		this.listener = listener;
	}

	public void run() {
		field.removeChangeListener(listener);
	}

	public boolean equals(Object o) {
		return o instanceof CalendarBinding && ((CalendarBinding) o).field == field
				&& ((CalendarBinding) o).listener == listener;
	}

	public int hashCode() {
		return System.identityHashCode(field) * 31 + System.identityHashCode(listener);
	}
}
