package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import unnamed.ServerResponse;

/**
 * Runnable that writes a server response's status and message into the row of one instrument; the
 * controller's ui must be a CircuitBreakerLimitsPanel.
 */
class UiUpdateTask implements Runnable {
    
    final Instrument rowKey;
    final ServerResponse rowData;
    final CircuitBreakerLimitsController controller;
    
    UiUpdateTask(CircuitBreakerLimitsController controller, Instrument rowKey, ServerResponse rowData) {
        super();
        this.controller = controller;
        this.rowKey = rowKey;
        this.rowData = rowData;
    }
    
    @Override
    public void run() {
        ((CircuitBreakerLimitsPanel) controller.ui).updateRow(rowKey, rowData.getStatus(), rowData.getMessage());
    }
}
