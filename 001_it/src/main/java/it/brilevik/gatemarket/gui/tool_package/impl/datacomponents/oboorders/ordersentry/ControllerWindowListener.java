/*
 * Window listener that runs when the window is being closed. It tells each registered
 * OrderEntryListener that the controller closed, then resets the controller.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

class ControllerWindowListener extends WindowAdapter {

	final GOrderEntryController controller;
    ControllerWindowListener(GOrderEntryController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Each element of cancelListeners must be an OrderEntryListener, and all of them run
        // before the reset.
        for (Iterator iterator = controller.cancelListeners.iterator(); iterator.hasNext();) {
            OrderEntryListener cancelevent = (OrderEntryListener) iterator.next();
            cancelevent.onOrderEntryClosed(controller);
        }

        controller.reset();
    }
}
