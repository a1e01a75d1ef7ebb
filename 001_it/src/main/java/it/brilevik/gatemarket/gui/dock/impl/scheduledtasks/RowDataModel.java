package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Enables the repeat fields only while "Repeat Task" is ticked.
 */
class RowDataModel implements ItemListener {
    final ScheduleTaskPanel panel;

    RowDataModel(ScheduleTaskPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        panel.border_repeat.enable(e.getStateChange() == ItemEvent.SELECTED);
    }
}
