package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Buy or Sell button of the order entry panel: tells the panel's listener as Enter does on a
 * panel of that side (Buy its onCancel, Sell its onConfirm).
 */
class EntrySideListener implements ActionListener {
    final OrderEntryPanel3 panel;
    final String side;

    EntrySideListener(OrderEntryPanel3 panel, String side) {
        this.panel = panel;
        this.side = side;
    }

    public void actionPerformed(ActionEvent e) {
        if (side.equals("Buy"))
            panel.gPanelListner.onCancel();
        else
            panel.gPanelListner.onConfirm();
    }
}
