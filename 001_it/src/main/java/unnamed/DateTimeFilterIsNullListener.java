package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * While the filter is active, choosing "null" disables both bounds and leaving it enables them
 * (unless "today" stands for the bounds).
 */
class DateTimeFilterIsNullListener implements ItemListener {
    final DateTimeFilterPanel panel;

    DateTimeFilterIsNullListener(DateTimeFilterPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        if (panel.activeCheckBox.isSelected()) {
            boolean enable = e.getStateChange() == ItemEvent.DESELECTED && !panel.isTodaySelected();
            panel.setGreatEnabled(enable);
            panel.setLessEnabled(enable);
            panel.lessCheckBox.setEnabled(enable);
            panel.greatCheckBox.setEnabled(enable);
        }
    }
}
