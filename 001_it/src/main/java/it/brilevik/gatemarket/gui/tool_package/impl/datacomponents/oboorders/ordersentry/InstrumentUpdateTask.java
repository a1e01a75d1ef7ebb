/*
 * Applies a new instrument to the order entry controller. A null instrument goes straight to
 * setInstrument. Otherwise the panel controller may claim it through applyItem. If it does not,
 * the controller stores the instrument, the panel is told and a BookListener message is posted.
 * The task then sets confirm, book, simulate, read-only state and the window title from the
 * instrument, its extra info and the operation code.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;

import java.util.Map;

import unnamed.BrokerMessage;
import unnamed.EventBus;
import unnamed.OrderRules;

class InstrumentUpdateTask implements Runnable {
    final Instrument newInstrument;
    final GOrderEntryController controller;
    final Map extraInfo;
    final boolean reload;
    final boolean locked;

    InstrumentUpdateTask(GOrderEntryController controller, Instrument newinstrument, Map map, boolean reload, boolean locked) {
        this.controller = controller;
        newInstrument = newinstrument;
        extraInfo = map;
        this.reload = reload;
        this.locked = locked;
    }

    @Override
    public void run() {
        if (newInstrument == null) {
        	controller.setInstrument(newInstrument);
        } else {
            // A true result means the panel took the instrument itself, so nothing below runs.
            if (controller.gOrderPanelController.applyItem(newInstrument, extraInfo)) {
                return;
            }
        	controller.instrument = newInstrument;
        	controller.extraInfo = extraInfo;
        	controller.gOrderPanelController.onInstrumentChanged(newInstrument, reload, extraInfo);
            // The message carries the instrument id, the market and the extra info, which may be
            // null.
            BrokerMessage brokermessage = new BrokerMessage("BookListener");
            brokermessage.put("InstrumentID", newInstrument.getProperty("InstrumentID"));
            brokermessage.put("Market", newInstrument.getProperty("Market"));
            brokermessage.put("EXTRA_INFO", extraInfo);
            EventBus.post(brokermessage);
            DataSet instrumentdefaults = DataSet.getDataSet(newInstrument, controller.side);
            // Confirm is enabled only when there are defaults for this side, no extra info, and
            // either of the two checked rules passes.
            if (instrumentdefaults == null) {
                controller.confirm.setEnabled(false);
            } else if (extraInfo == null) {
                controller.confirm.setEnabled(OrderRules.checkRule(1, instrumentdefaults) || OrderRules.checkRule(2, instrumentdefaults));
            } else {
                controller.confirm.setEnabled(false);
            }
            // newInstrument is non-null in this branch, so description is always its toString.
            String description = newInstrument != null ? newInstrument.toString() : "";
            String operationTitle = "";
            // Codes 0, 1, 3 and 2 pick new, modify, remove order and remove quote. Any other code
            // leaves the title empty.
            if (controller.operation == 1) {
                operationTitle = GOrderEntryController.MODIFY_ORDER;
            } else if (controller.operation == 0) {
                operationTitle = GOrderEntryController.NEW_ORDER;
            } else if (controller.operation == 3) {
                operationTitle = GOrderEntryController.REMOVE_ORDER;
            } else if (controller.operation == 2) {
                operationTitle = GOrderEntryController.REMOVE_QUOTE;
            }
            if (controller.gOrderEntry != null) {
                controller.gOrderEntry.setTitle(operationTitle);
                controller.gOrderEntry.setTitlePrefix(description.toString());
            } else if (controller.gOrderEntryDialog != null) {
                // Because description is a String, the char appends a space. With an unknown
                // operation code the title ends in that space.
                String title = description + ' ' + operationTitle;
                controller.gOrderEntryDialog.setTitle(title);
            }
            controller.book.setEnabled(true);
            // When extra info is present, simulation is disabled and the simulator gets no
            // instrument.
            controller.sim.setEnabled(extraInfo == null);
            controller.gOrderPanelController.setReadOnly(locked);
            if (extraInfo == null) {
                controller.gOrderSimulatorController.setInstrument(newInstrument);
            } else {
                controller.gOrderSimulatorController.setInstrument(null);
            }
        }
    }
}
