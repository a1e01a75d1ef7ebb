package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.service.etf.ETFToolFrame;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import unnamed.BasketInstrument;
import unnamed.ETFCompositionTableModel;
import unnamed.RowStatusSource;

/**
 * The statuses behind an ETF tool's table cells (the hedging table, the pricing table): an
 * instrument cell (market, trading phase, currency, the tree) shows its instrument's subscription
 * and trading status, a strategy cell the status of the subscription to its ETF's strategy
 * variables (an instrument of a basket takes its ETF's). As the renderers and the basket's status
 * provider, it takes the field first, then the row key.
 */
public class HdgTableContext implements RowStatusSource {
    final ETFToolFrame frame;

    public HdgTableContext(ETFToolFrame frame) {
        this.frame = frame;
    }

    public String getInstrumentStatusByRow(Object columnKey, Object rowKey, GTable target) {
        return rowKey instanceof BasketInstrument ? ((BasketInstrument) rowKey).getInstrStatus() : null;
    }

    public String getSubscriptionStatusByField(Object columnKey, Object rowKey, GTable target) {
        if (!(rowKey instanceof BasketInstrument)) {
            return null;
        }
        if ("Market".equals(columnKey) || "TradingPhase".equals(columnKey) || "Currency".equals(columnKey)
                || "ObjIdTree".equals(columnKey)) {
            return ((BasketInstrument) rowKey).getInstrSubscrStatus();
        }
        return ((BasketInstrument) ((ETFCompositionTableModel) frame.getModel()).getParentKeyObject(rowKey)).getVarSubscrStatus();
    }
}
