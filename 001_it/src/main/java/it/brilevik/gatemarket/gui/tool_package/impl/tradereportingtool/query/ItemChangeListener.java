/*
 * Calls frame.refreshInstruments() on every item event without checking its state, so a combo
 * change, which fires deselect and select, refreshes twice.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {
    final OTCSummaryToolFrame frame;
    ItemChangeListener(OTCSummaryToolFrame frame) { this.frame = frame; }
    public void itemStateChanged(ItemEvent e) {
        frame.refreshInstruments();
    }
}
