/*
 * Radio-button action for the Light choice. A click sets the dialog's colorType to 0 at once, and
 * listeners see it only on the next apply.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LightColourAction extends AbstractAction {
    final HorizontalTickerSettingsDialog dialog;

    LightColourAction(HorizontalTickerSettingsDialog dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    dialog.colorType = 0;
    }
}
