/*
 * Routes the Apply button's action to the settings dialog's applyChanges. The current settings go
 * to the listeners, and the dialog stays open.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyButtonListener implements ActionListener {
    final HorizontalTickerSettingsDialog dialog;

    ApplyButtonListener(HorizontalTickerSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.applyChanges();
    }
}
