package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * The OK button of the task editor: the task goes to the pane (replacing itself when modified)
 * and the editor closes, unless the pane refused it.
 */
class HeaderMouseHandler implements ActionListener {
    final ScheduleTaskPanel panel;

    HeaderMouseHandler(ScheduleTaskPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        Map values = panel.getValues(true);
        String name = (String) values.get(PositionData.KEY_NAME);
        if (panel.listener.addTask(values, name, panel.isModify)) {
            Window window = SwingUtilities.getWindowAncestor(panel);
            if (window != null) {
                window.dispose();
            }
        }
    }
}
