package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup > Add: one more theoretical trade row. */
class AddRowListener implements ActionListener {

    final AvgPriceSimulatorDialog dialog;

    AddRowListener(AvgPriceSimulatorDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.addEmptyRow();
    }
}
