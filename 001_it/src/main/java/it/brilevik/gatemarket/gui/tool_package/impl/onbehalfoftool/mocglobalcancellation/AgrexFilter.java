/*
 * Row filter that keeps only rows whose item segment is the AGREX sub-market of the BIT_DER
 * market.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import it.brilevik.gatemarket.util.Market;

/**
 * Filter implementation for the AGREX.
 */
class AgrexFilter implements RowFilter {
    final GlobalCancellationPanel panel;

    AgrexFilter(GlobalCancellationPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public boolean accept(RowItem rowItem) {
        Market market = rowItem.item.getSegment();

        // The constants sit on the left of equals, so a null market or sub-market name rejects the
        // row instead of throwing.
        return "BIT_DER".equals(market.marketName) && "AGREX".equals(market.subMarketName);
    }
}
