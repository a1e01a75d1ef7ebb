/*
 * GOrderEntry frame bound to a controller. Its callDispose first tells each OrderEntryListener the
 * entry closed, then empties the list so no listener is told twice. It then resets the controller
 * and disposes as usual.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

import java.util.Iterator;

class GOrderEntryControllerClosure3 extends GOrderEntry {

	final GOrderEntryController controller;

    GOrderEntryControllerClosure3(GOrderEntryController controller) {
    	this.controller = controller;
    }

    @Override
    public void callDispose() {
        for (Iterator iterator = controller.cancelListeners.iterator(); iterator.hasNext();) {
            OrderEntryListener cancelevent = (OrderEntryListener) iterator.next();
            cancelevent.onOrderEntryClosed(controller);
        }
        controller.cancelListeners.clear();
        controller.reset();
        super.callDispose();
    }
}
