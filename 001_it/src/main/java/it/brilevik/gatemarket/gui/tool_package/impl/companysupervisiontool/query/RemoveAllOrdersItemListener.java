/*
 * Refreshes the remove-all-orders frame's status bar when an item becomes selected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RemoveAllOrdersItemListener implements ItemListener {
    final CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame removeAllFrame;

    RemoveAllOrdersItemListener(CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame removeAllFrame) {
        this.removeAllFrame = removeAllFrame;
    }

    @Override
    public void itemStateChanged(ItemEvent evt) {
        // A selection change fires two item events, DESELECTED for the old item and SELECTED for
        // the new one. Filtering on SELECTED updates the status bar once per change.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            removeAllFrame.updateStatusBar();
        }
    }
}
