package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A new frequency type enables the date and time fields that type uses.
 */
class ColumnRenderer implements ItemListener {
    final ScheduleTaskPanel panel;

    ColumnRenderer(ScheduleTaskPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            panel.updateFieldsEnabled();
        }
    }
}
