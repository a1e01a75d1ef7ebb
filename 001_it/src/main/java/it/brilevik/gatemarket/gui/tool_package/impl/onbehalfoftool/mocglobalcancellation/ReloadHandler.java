/*
 * Selection listener that recalculates the panel's send state each time a selection is committed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketMakerSelectionListener;

import java.util.Map;

/**
 * Selection listener that refreshes the send state of the panel.
 */
class ReloadHandler implements MarketMakerSelectionListener {
    final GlobalCancellationPanel panel;

    ReloadHandler(GlobalCancellationPanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Pre-selection is ignored, so the send state changes only on commit.
     */
    @Override
    public void onItemPreSelected(Object o, Map map) {
    }

    @Override
    public void onItemCommitted(Object o, Map map) {
        panel.updateSendState();
    }
}
