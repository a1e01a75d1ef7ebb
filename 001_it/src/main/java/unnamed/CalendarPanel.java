package unnamed;

import javax.swing.JPanel;

/**
 * A panel that shows a calendar and is redrawn when the calendar's date changes.
 */
public abstract class CalendarPanel extends JPanel {

	abstract void handleCalendarChange();
}
