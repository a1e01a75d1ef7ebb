package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * The Cancel button of the task editor: it closes without a change.
 */
class AbstractSetupPanel implements ActionListener {
    final ScheduleTaskPanel panel;

    AbstractSetupPanel(ScheduleTaskPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        Window window = SwingUtilities.getWindowAncestor(panel);
        if (window != null) {
            window.dispose();
        }
    }
}
