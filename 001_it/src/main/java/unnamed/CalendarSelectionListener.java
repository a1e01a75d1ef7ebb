package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarChangeEvent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarChangeListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;

/**
 * A date field of a market's member order panel changed: its label shows whether it differs from
 * the order's value.
 */
class CalendarSelectionListener implements CalendarChangeListener {
	final OrderEntryPanel4 owner;

	CalendarSelectionListener(OrderEntryPanel4 owner) {
		this.owner = owner;
	}

	public void valueChanged(CalendarChangeEvent e) {
		owner.setCalendarValue((CalendarField) e.getSource(), e.getValue());
	}
}
