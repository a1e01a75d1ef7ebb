package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarChangeEvent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarChangeListener;

/**
 * Forwards calendar changes to highlightChangedField, using the event's value and not text; the event
 * source must be a CalendarField.
 */
class CalendarDateListener implements CalendarChangeListener {
	
	
	CalendarDateListener(TradeTicketPanel panel) {
		this.panel = panel;
	}
	
	TradeTicketPanel panel;
	
	
    public void valueChanged(CalendarChangeEvent evt) {
        CalendarField source = (CalendarField)evt
        		.getSource();
        panel.highlightChangedField(source, evt.getValue());
    }
    
}
