/*
 * Loads an order into the panel. Loading mode is switched on, the order's instrument is set
 * without reload, the order's properties are applied, and loading mode is switched off again.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

import unnamed.OrderMessage;

class OrderApplyTask implements Runnable {

    final Instrument instrument;
    final GOrderEntryController controller;
    final Map extraInfo;
    final OrderMessage message;

    OrderApplyTask(GOrderEntryController controller, Instrument instrument, Map map, OrderMessage ordermessage) {
        this.controller = controller;
        this.instrument = instrument;
        extraInfo = map;
        message = ordermessage;
    }

    @Override
    public void run() {
        controller.gOrderPanelController.setLoading(true);
        // The properties are applied only after the instrument update has run.
        controller.updateInstrument(instrument, false, extraInfo);
        controller.applyOrderProperties(message);
        controller.gOrderPanelController.setLoading(false);
    }
}
