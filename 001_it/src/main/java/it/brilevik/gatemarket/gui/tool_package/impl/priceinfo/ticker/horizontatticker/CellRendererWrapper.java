package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The row's content combo: the instruments shown follow the chosen item.
 */
class CellRendererWrapper implements ItemListener {

    final TickerRowPanel panel;
    final HorizontalTickerSettingsDialog dialog;

    CellRendererWrapper(TickerRowPanel panel, HorizontalTickerSettingsDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            panel.refreshContents(e.getItem());
        }
    }
}
