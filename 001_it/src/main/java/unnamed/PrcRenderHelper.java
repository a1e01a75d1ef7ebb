package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * The statuses behind a snap view's cells: each row's instrument (its "KEY") tells its trading
 * status and the status of its subscription. Field first, then the row key.
 */
class PrcRenderHelper implements RowStatusSource {
    final PrcEtfFrame frame;

    PrcRenderHelper(PrcEtfFrame frame) {
        this.frame = frame;
    }

    private BasketInstrument instrumentOf(Object rowKey) {
        return rowKey instanceof BasketInstrument ? (BasketInstrument) rowKey
                : (BasketInstrument) frame.model.getValueAt(rowKey, PrcEtfFrame.COL_KEY);
    }

    public String getInstrumentStatusByRow(Object columnKey, Object rowKey, GTable target) {
        BasketInstrument instrument = instrumentOf(rowKey);
        return instrument == null ? null : instrument.getInstrStatus();
    }

    public String getSubscriptionStatusByField(Object columnKey, Object rowKey, GTable target) {
        BasketInstrument instrument = instrumentOf(rowKey);
        return instrument == null ? null : instrument.getInstrSubscrStatus();
    }
}
