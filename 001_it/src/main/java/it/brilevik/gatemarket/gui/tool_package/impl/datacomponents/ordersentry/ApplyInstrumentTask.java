package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

import unnamed.OrderMessage;

/**
 * Event notifying the new applied instrument to the GUI panels.
 */
class ApplyInstrumentTask implements Runnable {
    
    private final Instrument instrument;
    private final Map extraInfo;
    private final OrderMessage pendingResult;
    private final OrderEntryController controller;
    
    /**
     * Constructor.
     * 
     * @param controller
     *          the controller of the order entry window.
     * @param instrument
     *          the instrument.
     * @param extraInfo
     *          extra Info.
     * @param pendingResult
     *          the pending order result.
     */
    ApplyInstrumentTask(OrderEntryController controller, 
            Instrument instrument, 
            Map extraInfo, 
            OrderMessage pendingResult) {
        this.controller = controller;
        this.instrument = instrument;
        this.extraInfo = extraInfo;
        this.pendingResult = pendingResult;
    }

    @Override
    public void run() {
        // The updating flag is raised around both steps so the panel can tell programmatic changes
        // from user edits. An exception in either step leaves the flag set.
        this.controller.gOrderPanelController.setUpdating(true);
        this.controller.updateInstrument(this.instrument, false, this.extraInfo);

        // The pending result is applied only after the instrument has been set, because it refers
        // to that instrument.
        this.controller.applyMessage(this.pendingResult);

        this.controller.gOrderPanelController.setUpdating(false);
    }
}
