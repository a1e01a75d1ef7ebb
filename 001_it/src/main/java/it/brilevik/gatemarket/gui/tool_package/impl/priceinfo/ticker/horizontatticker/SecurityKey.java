package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The row's Remove button: takes the selected instruments out of the row.
 */
class SecurityKey implements ActionListener {

    final TickerRowPanel panel;
    final HorizontalTickerSettingsDialog dialog;

    SecurityKey(TickerRowPanel panel, HorizontalTickerSettingsDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.removeSelectedRows();
    }
}
