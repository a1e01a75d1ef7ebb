package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarValueEvent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarValueListener;

/**
 * Forwards calendar changes to fieldUpdated, using the event's value and not text; the event
 * source must be a CalendarField.
 */
class CalendarDateListener implements CalendarValueListener {
	
	
	CalendarDateListener(TradeTicketPanel panel) {
		this.panel = panel;
	}
	
	TradeTicketPanel panel;
	
	
    public void valueChanged(CalendarValueEvent evt) {
        CalendarField source = (CalendarField)evt
        		.getSource();
        panel.fieldUpdated(source, evt.getValue());
    }
    
}
