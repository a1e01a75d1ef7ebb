package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables or disables the digit fields as the all-decimal-digits box changes.
 */
class SignificantDigitsListener implements ActionListener {
    final DecimalFormatPanel panel;

    SignificantDigitsListener(DecimalFormatPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.updateEnabledState();
    }
}
