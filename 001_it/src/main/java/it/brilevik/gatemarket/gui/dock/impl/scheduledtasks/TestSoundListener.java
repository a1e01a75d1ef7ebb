package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Test Sound button plays the chosen sound once.
 */
class TestSoundListener implements ActionListener {
    final ScheduleTaskPanel panel;

    TestSoundListener(ScheduleTaskPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.playSound(panel.jTextField_sound.getText());
    }
}
