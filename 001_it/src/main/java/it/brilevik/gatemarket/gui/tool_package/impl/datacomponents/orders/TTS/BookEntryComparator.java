package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TTS;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import unnamed.LifeTimeType;

/**
 * Keeps the valid-from choice left, which a cancelled pick of a time brings back.
 */
class BookEntryComparator implements ItemListener {

    final TtsOrderPanel panel;

    BookEntryComparator(TtsOrderPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.DESELECTED && e.getItem() instanceof LifeTimeType) {
            panel.oldValidFrom = (LifeTimeType) e.getItem();
        }
    }
}
