package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import unnamed.BasketInstrument;
import unnamed.RowStatusSource;

/**
 * The statuses behind the pricing table's cells: an instrument cell (market, trading phase,
 * currency, the tree) shows its instrument's subscription status, a pricing cell the status of the
 * subscription to its pricer's variables. Field first, then the row key, as the renderers call it.
 */
class ColumnRenderer implements RowStatusSource {
    final PrcToolFrame frame;

    ColumnRenderer(PrcToolFrame frame) {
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
        return ((BasketInstrument) rowKey).getVarSubscrStatus();
    }
}
