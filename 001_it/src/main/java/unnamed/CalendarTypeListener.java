/*
 * Forwards calendar events to the owning CalendarPanel: only events of type 0 call
 * handleCalendarChange, and every other type is ignored.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarEvent;

class CalendarTypeListener implements CalendarListener      
{
    final CalendarPanel calendarPanel;

    CalendarTypeListener( CalendarPanel calendarPanel )
    {
        super();
        this.calendarPanel = calendarPanel;
    }

    public void onCalendarEvent( CalendarEvent eventOwner )
    {
        if( eventOwner.getType() == 0 )
            calendarPanel.handleCalendarChange();
    }
}
