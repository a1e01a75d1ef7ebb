package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * While the filter is active, choosing "not null" enables both bounds (unless "today" stands for
 * them) and leaving it disables them.
 */
class DateTimeFilterIsNotNullListener implements ItemListener {
    final DateTimeFilterPanel panel;

    DateTimeFilterIsNotNullListener(DateTimeFilterPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        if (panel.activeCheckBox.isSelected()) {
            boolean enable = e.getStateChange() == ItemEvent.SELECTED && !panel.isTodaySelected();
            panel.setGreatEnabled(enable);
            panel.setLessEnabled(enable);
            panel.lessCheckBox.setEnabled(enable);
            panel.greatCheckBox.setEnabled(enable);
        }
    }
}
