package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The scheduled task form's Ok: its fields go to the form's listener.
 */
class ScheduleOkListener implements ActionListener {
    final ScheduleTaskPanel panel;

    ScheduleOkListener(ScheduleTaskPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.listener.onOk(panel.getValues());
    }
}
