package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import unnamed.BasketInstrument;
import unnamed.RowStatusSource;

/**
 * The statuses behind the hedging table's cells: an instrument cell (market, trading phase,
 * currency) shows its instrument's subscription and trading status, a strategy cell the status of
 * the subscription to its ETF's hedger variables. As the hedging renderers and the basket's status
 * provider, it takes the field first, then the row key.
 */
class HdgTableContext implements RowStatusSource {
    final HdgToolFrame frame;

    HdgTableContext(HdgToolFrame frame) {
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
        return ((BasketInstrument) frame.hdgModel.getParentKeyObject(rowKey)).getVarSubscrStatus();
    }
}
