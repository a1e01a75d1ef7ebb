package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The average price simulator's Close button. */
class SimulatorCloseListener implements ActionListener {

    final AvgPriceSimulatorDialog dialog;

    SimulatorCloseListener(AvgPriceSimulatorDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
