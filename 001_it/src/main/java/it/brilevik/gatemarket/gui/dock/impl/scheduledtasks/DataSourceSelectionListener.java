package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Browse button: a sound file is chosen from the disk.
 */
class DataSourceSelectionListener implements ActionListener {
    final ScheduleTaskPanel panel;

    DataSourceSelectionListener(ScheduleTaskPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.chooseSoundFile();
    }
}
