/*
 * Action listener that asks the instrument group panel it was built with to open its
 * add-counterparty dialog, each time its source fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddCounterpartyListener implements ActionListener {
    final InstrumentGroupPanel dialog;

    AddCounterpartyListener(InstrumentGroupPanel instrumentGroupPanel) {
        this.dialog = instrumentGroupPanel;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent actionEvent) {
        this.dialog.showAddCounterpartyDialog();
    }
}
