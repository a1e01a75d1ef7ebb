package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import unnamed.RowStatusSource;

/** The status of the market data subscriptions that feed an instance's linked fields: its connection state. */
class BsbStatus implements RowStatusSource {
    final StgyMonitorHub hub;

    BsbStatus(StgyMonitorHub hub) {
        this.hub = hub;
    }

    public String getInstrumentStatusByRow(Object column, Object rowKey, GTable table) {
        return rowKey instanceof Instance ? ((Instance) rowKey).getConnectionState() : null;
    }

    public String getSubscriptionStatusByField(Object field, Object rowKey, GTable table) {
        return getInstrumentStatusByRow(field, rowKey, table);
    }
}
