package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Restore Default button puts the default sound back.
 */
class RestoreSoundListener implements ActionListener {
    final ScheduleTaskPanel panel;

    RestoreSoundListener(ScheduleTaskPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.setSoundFile(panel.defaultSound);
    }
}
