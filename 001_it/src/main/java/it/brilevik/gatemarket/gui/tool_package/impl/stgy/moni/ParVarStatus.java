package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import unnamed.RowStatusSource;

/** The status of the subscription to an instance's status variables. */
class ParVarStatus implements RowStatusSource {
    final StgyMonitorHub hub;

    ParVarStatus(StgyMonitorHub hub) {
        this.hub = hub;
    }

    public String getInstrumentStatusByRow(Object column, Object rowKey, GTable table) {
        return rowKey instanceof Instance ? hub.allModel.getSubscrStatus(((Instance) rowKey).getVarsSubscrId()) : null;
    }

    public String getSubscriptionStatusByField(Object field, Object rowKey, GTable table) {
        return getInstrumentStatusByRow(field, rowKey, table);
    }
}
