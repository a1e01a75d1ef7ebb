package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the lower bound's date and time fields while its check box is ticked and the filter is
 * active.
 */
class DateTimeFilterLessListener implements ActionListener {
    final DateTimeFilterPanel panel;

    DateTimeFilterLessListener(DateTimeFilterPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        if (panel.activeCheckBox.isSelected())
            panel.setLessEnabled(panel.lessCheckBox.isSelected());
    }
}
