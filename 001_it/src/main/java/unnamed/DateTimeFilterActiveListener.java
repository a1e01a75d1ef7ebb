package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns the date-time filter on or off to match its active check box.
 */
class DateTimeFilterActiveListener implements ActionListener {
    final DateTimeFilterPanel panel;

    DateTimeFilterActiveListener(DateTimeFilterPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.setActive(panel.activeCheckBox.isSelected());
    }
}
