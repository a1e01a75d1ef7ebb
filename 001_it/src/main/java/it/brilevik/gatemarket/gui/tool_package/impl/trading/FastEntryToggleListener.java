/*
 * Applies the fast-entry menu toggle to every trading window in fastEntryListeners. It stores the
 * new state in the static TradingWindow flag, pushes it to each window and brings each window's
 * own checkbox into line.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JCheckBoxMenuItem;

final class FastEntryToggleListener implements ItemListener {

    public void itemStateChanged(ItemEvent e) {

        TradingWindow.fastEntryIsEnabled = e.getStateChange() == ItemEvent.SELECTED;
        Iterator i = TradingWindow.fastEntryListeners.iterator();

        while (i.hasNext()) {
            TradingWindow wnd = (TradingWindow) i.next();
            wnd.updateFastEntry(TradingWindow.fastEntryIsEnabled);

            JCheckBoxMenuItem m = wnd.mnuConfiguration_fasEntry;
            boolean selected = m.isSelected();

            // Only checkboxes that differ are set, so the one that fired is left alone.
            if (selected != TradingWindow.fastEntryIsEnabled) {
                m.setSelected(TradingWindow.fastEntryIsEnabled);
            }
        }
    }
}
