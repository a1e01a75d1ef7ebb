/*
 * Checks isFormComplete again whenever the receiver combo box fires, so refresh follows every
 * selection, including the ones MarketSelectionListener4 makes in code.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReceiverSelectionListener implements ActionListener {

    final GiveUpFilterPanel2 panel;

    ReceiverSelectionListener(final GiveUpFilterPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {

        this.panel.refreshButton.setEnabled(this.panel.isFormComplete());

    }


}
