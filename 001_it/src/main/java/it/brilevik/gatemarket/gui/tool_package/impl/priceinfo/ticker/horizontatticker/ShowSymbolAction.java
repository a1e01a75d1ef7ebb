/*
 * Radio-button action for the Symbol choice. A click sets the dialog's visibleCode to "Symbol" at
 * once, and listeners receive it on the next apply.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowSymbolAction extends AbstractAction {
    final HorizontalTickerSettingsDialog dialog;

    ShowSymbolAction(HorizontalTickerSettingsDialog dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent ev){
        dialog.visibleCode = "Symbol";
    }
}
