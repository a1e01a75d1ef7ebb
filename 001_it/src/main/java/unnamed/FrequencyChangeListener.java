package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A frequency chosen in the scheduled task form: its fields follow it (an end date for a daily or
 * weekly task, the interval of its kind).
 */
class FrequencyChangeListener implements ItemListener {
    final ScheduleTaskPanel panel;

    FrequencyChangeListener(ScheduleTaskPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            panel.updateFieldStates();
        }
    }
}
