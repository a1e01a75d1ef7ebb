/*
 * A task that moves an order entry controller to a new instrument and brings its dependent widgets
 * into line. A null instrument is passed straight to changeInstrument. An instrument that matches
 * the current one is skipped unless the update is forced. Otherwise the task stores the instrument
 * and extra info on the controller and has the order panel apply them. It then updates the enabled
 * state of the side, simulator, confirm and book controls, posts a BookListener message, retitles
 * the window, and gives the simulator the instrument.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;

import java.util.Map;

import unnamed.BrokerMessage;
import unnamed.EventBus;
import unnamed.OrderRules;

/**
 * 
 * Event that updates the GUI panels to the new instrument.
 * 
 */
class InstrumentChangeTask implements Runnable {
    
    private final Instrument newInstrument;
    private final Map newExtraInfo;
    private final boolean forceUpdate;
    private final boolean allowEdit;
    final OrderEntryController controller;
       
    /**
     * Constructor.
     * 
     * @param controller
     *          the controller of the order entry window.
     * @param instrument
     *          the instrument.
     * @param extraInfo
     *          the extra Info.
     * @param forceUpdate
     *          if force the update.
     * @param allowEdit
     *          if allow the editing.
     */
    InstrumentChangeTask(OrderEntryController controller, 
            Instrument instrument, 
            Map extraInfo, 
            boolean forceUpdate, 
            boolean allowEdit) {
        this.controller = controller;
        this.newInstrument = instrument;
        this.newExtraInfo = extraInfo;
        this.forceUpdate = forceUpdate;
        this.allowEdit = allowEdit;
    }

    @Override
    public void run() {
        // if is null change simple
        if (this.newInstrument == null) {
            // For a null instrument, changeInstrument does all the work and none of the widget
            // updates below run.
            controller.changeInstrument(this.newInstrument);
            return;
        }

        // check if the instrument is the same 
        if (!this.forceUpdate
                && controller.matchesInstrument(this.newInstrument, this.newExtraInfo)) {
            // Without forceUpdate, applying an instrument that matchesInstrument reports as
            // current, with the same extra info, does nothing.
            return;
        } 
        
        // The new instrument and extra info are stored on the controller's shared fields before
        // the order panel is told to apply them.
        controller.instrument = this.newInstrument;
        controller.extraInfo = this.newExtraInfo;
        controller.gOrderPanelController.applyInstrument(this.newInstrument, this.forceUpdate,
                this.newExtraInfo);
        
        // the side cannot be reversed on MMF instruments
        boolean isMMF = this.newInstrument != null && 
        (this.newInstrument.getProperty("Market").equals(
                        "MMF"));
        
        // The reverse side control is enabled only when a side is chosen and the instrument's
        // market is not MMF.
        if (controller.reverseSide != null) {
            // se nullo disabilito
            controller.reverseSide.setEnabled(
                    (controller.side != null && !isMMF));
        }
        
        controller.sim.setEnabled(controller.side != null);

        // Posts a BookListener message on the event bus carrying the instrument id, its market and
        // the extra info.
        BrokerMessage msg = new BrokerMessage("BookListener");
        msg.put("InstrumentID", this.newInstrument
                .getProperty("InstrumentID"));
        msg.put("Market", this.newInstrument
                .getProperty("Market"));
        msg.put("EXTRA_INFO", this.newExtraInfo);
        EventBus.post(msg);

        // The defaults are looked up for this instrument and the controller's current side.
        DataSet instrumentDefaults = 
            DataSet.getDataSet(this.newInstrument, controller.side);

        // Confirm is enabled only when defaults exist, there is no extra info, and they set a 1st or
        // 2nd level confirmation rule.
        if (instrumentDefaults == null) {
            controller.confirm.setEnabled(false);
        } else if (this.newExtraInfo == null) {
            // With defaults and no extra info, confirm is enabled when confirmation rule 1 or rule
            // 2 holds for those defaults.
            controller.confirm.setEnabled(OrderRules.checkRule(
                            1, instrumentDefaults)
                            || OrderRules.checkRule(2,
                                    instrumentDefaults));
        } else {
            controller.confirm.setEnabled(false);
        }

        String instrumentId = (this.newInstrument != null) ? this.newInstrument
                .toString() : "";

        String operation = "";
        
        // Operation 1 selects the modify title and 0 the new order title; any other value leaves
        // the operation text empty.
        if (controller.operation == 1) {
            operation = OrderEntryController.MODIFY_ORDER;
        } else if (controller.operation == 0) {
            operation = OrderEntryController.NEW_ORDER;
        }

        if (controller.gOrderEntry != null) {
            controller.gOrderEntry.setTitle(operation);
            controller.gOrderEntry.setTitlePrefix(instrumentId.toString());
        } else if (controller.gOrderEntryDialog != null) {
            // The dialog gets a single title, e.g. instrument text "ABC" with operation 0 gives
            // "ABC" then a space then NEW_ORDER.
            String title = new StringBuffer().append(instrumentId).append(
                    ' ').append(operation).toString();
            controller.gOrderEntryDialog.setTitle(title);
        }
        controller.book.setEnabled(true);
        // This value for sim, which requires a side and no extra info, replaces the one set above.
        controller.sim.setEnabled((controller.side != null && 
                this.newExtraInfo == null));

        controller.gOrderPanelController.setDictionaryEnabled(
                this.allowEdit);

        // The simulator is given the instrument only when there is no extra info; otherwise it is
        // cleared with null.
        if (this.newExtraInfo == null) {
            controller.gOrderSimulatorController.setInstrument(this.newInstrument);
        } else {
            controller.gOrderSimulatorController.setInstrument(null);
        }
    }
}
