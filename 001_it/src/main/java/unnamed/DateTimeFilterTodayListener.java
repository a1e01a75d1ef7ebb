package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * "Today" replaces the bounds: ticking it disables the lower and upper bound rows, unticking it
 * gives them back.
 */
class DateTimeFilterTodayListener implements ItemListener {
    final DateTimeFilterPanel panel;

    DateTimeFilterTodayListener(DateTimeFilterPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        panel.setActive(panel.isActive());
    }
}
