package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The scheduled task form's Cancel.
 */
class ScheduleCancelListener implements ActionListener {
    final ScheduleTaskPanel panel;

    ScheduleCancelListener(ScheduleTaskPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.listener.onCancel();
    }
}
