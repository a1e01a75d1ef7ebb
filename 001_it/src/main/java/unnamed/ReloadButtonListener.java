package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Reload Care Order Data: the care order's current deals are read again and the projection redone. */
class ReloadButtonListener implements ActionListener {

    final AvgPriceSimulatorDialog dialog;

    ReloadButtonListener(AvgPriceSimulatorDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.refreshCurrentValues();
        dialog.recalculateTheoretical();
    }
}
