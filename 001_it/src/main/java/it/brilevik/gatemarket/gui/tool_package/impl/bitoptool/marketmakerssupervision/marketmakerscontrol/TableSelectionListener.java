package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Refreshes the panel's button states once a selection change settles, skipping the intermediate
 * events fired while the selection is still adjusting.
 */
class TableSelectionListener implements ListSelectionListener {
    final MarketMakersControlPanel panel;

    TableSelectionListener(MarketMakersControlPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        if(e.getValueIsAdjusting())
            return;
        panel.updateButtonStates();
    }
}
