/*
 * Shows the dock frame's log manager window while the item source has a selection and hides it
 * when getSelectedObjects returns null, as it does for an unchecked check box.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LogVisibilityListener implements ItemListener {

    final DockFrame dockFrame;

    LogVisibilityListener(DockFrame dockFrame) {
        this.dockFrame = dockFrame;
    }

    /**
     * Invoked when an item has been selected or deselected.
     */
    public void itemStateChanged(ItemEvent ie) {
        Object[] o = ie.getItemSelectable().getSelectedObjects();
        if (o != null) {
            dockFrame.logManagerFrame.setVisible(true);
        } else {
            dockFrame.logManagerFrame.setVisible(false);
        }
    }
}
