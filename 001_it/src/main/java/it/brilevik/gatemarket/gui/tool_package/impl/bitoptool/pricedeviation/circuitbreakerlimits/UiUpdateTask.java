/*
 * Passes a submit result back to the limits panel by calling onSubmitResult with the row's
 * instrument, the notify's result flag and its specification. The controller's ui is cast to
 * CircuitBreakerLimitsPanel only when the task runs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

class UiUpdateTask implements Runnable {
    
    final Instrument rowKey;
    final SubmitMessageNotify rowData;
    final CircuitBreakerLimitsController controller;
    
    UiUpdateTask(CircuitBreakerLimitsController controller, Instrument rowKey, SubmitMessageNotify rowData) {
        super();
        this.controller = controller;
        this.rowKey = rowKey;
        this.rowData = rowData;
    }
    
    @Override
    public void run() {
        ((CircuitBreakerLimitsPanel) controller.ui).onSubmitResult(rowKey, rowData.isResult(), rowData.getSpecification());
    }
}
