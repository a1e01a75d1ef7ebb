package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import java.util.List;

/**
 * Order entry frame that notifies the observers when disposed.
 */
class GOrderEntryControllerClosure3 extends GOrderEntry  {

    private final OrderEntryController controller;

    /**
     * Constructor.
     * @param controller the controller of this entry window.
     */
    GOrderEntryControllerClosure3(OrderEntryController controller) {
        super();
        this.controller = controller;
    }

    /**
     * Observers are told first and the list is cleared afterwards, so no observer is told twice.
     * The controller is reset before the frame itself is disposed.
     */
    @Override
    public void callDispose() {
        // The observers list is used as a raw list, so the cast is unchecked.
        for (OrderEntryObserver observer : (List<OrderEntryObserver>) this.controller.observers) {
            observer.onClose(this.controller);
        }
        this.controller.observers.clear();
        controller.reset();
        super.callDispose();
    }
}
