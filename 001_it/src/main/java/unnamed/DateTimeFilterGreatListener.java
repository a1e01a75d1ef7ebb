package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the upper bound's date and time fields while its check box is ticked and the filter is
 * active.
 */
class DateTimeFilterGreatListener implements ActionListener {
    final DateTimeFilterPanel panel;

    DateTimeFilterGreatListener(DateTimeFilterPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        if (panel.activeCheckBox.isSelected())
            panel.setGreatEnabled(panel.greatCheckBox.isSelected());
    }
}
