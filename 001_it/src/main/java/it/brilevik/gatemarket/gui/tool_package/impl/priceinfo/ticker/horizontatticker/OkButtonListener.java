/*
 * Handles the OK button by pushing the settings through applyChanges and then hiding the dialog,
 * so listeners are notified before it disappears.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener{
    final HorizontalTickerSettingsDialog dialog;

    OkButtonListener(HorizontalTickerSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.applyChanges();
        dialog.hideDialog();
    }
}
