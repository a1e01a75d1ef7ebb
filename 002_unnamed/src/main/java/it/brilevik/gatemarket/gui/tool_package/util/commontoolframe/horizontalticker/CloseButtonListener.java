package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The row's content combo: the instruments shown follow the chosen item.
 */
class CloseButtonListener implements ItemListener {

    final TickerPanel panel;
    final TickerSettingsDialog dialog;

    CloseButtonListener(TickerPanel panel, TickerSettingsDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            panel.showContents((String) e.getItem());
        }
    }
}
