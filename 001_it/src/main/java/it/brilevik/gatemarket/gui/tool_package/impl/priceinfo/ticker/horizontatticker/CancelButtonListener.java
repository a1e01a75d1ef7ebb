/*
 * Hides the settings dialog when Cancel is pressed and sends nothing to listeners. Fields already
 * set by the radio actions keep their new values for the next apply.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener{
    final HorizontalTickerSettingsDialog dialog;

    CancelButtonListener(HorizontalTickerSettingsDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.hideDialog();
    }

}
