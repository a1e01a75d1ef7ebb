/*
 * Handles the order history window closing: asks the owning frame to unsubscribe, empties and
 * drops its controller listener list, then removes the frame.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CareOrderHistoryCloseListener extends WindowAdapter {

    final OrderHistoryFrame owner;

    CareOrderHistoryCloseListener(OrderHistoryFrame owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent we) {
        super.windowClosing(we);
        owner.sendUnsubscribe();
        owner.careOrderHistoryControllerListeners.clear();
        // The list is cleared before the field is nulled, so any other holder of the same list
        // object also sees it empty.
        owner.careOrderHistoryControllerListeners = null;
        owner.remove();
    }
}
