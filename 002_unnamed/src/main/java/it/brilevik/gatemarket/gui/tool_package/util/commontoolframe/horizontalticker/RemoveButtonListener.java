/*
 * Routes each button press to the owning TickerPanel's removeSelectedRows, which deletes the
 * table's selected rows starting from the highest index.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonListener implements ActionListener {

    final TickerSettingsDialog tickerFrame;
    final TickerPanel panel;

    RemoveButtonListener(TickerPanel panel, TickerSettingsDialog tickerFrame) {
        this.panel = panel;
        this.tickerFrame = tickerFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.removeSelectedRows();
    }
}
