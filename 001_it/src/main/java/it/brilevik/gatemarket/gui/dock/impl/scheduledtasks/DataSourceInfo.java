package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Enables the sound fields only while "Sound" is ticked.
 */
class DataSourceInfo implements ItemListener {
    final ScheduleTaskPanel panel;

    DataSourceInfo(ScheduleTaskPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        panel.border_sound.enable(e.getStateChange() == ItemEvent.SELECTED);
    }
}
