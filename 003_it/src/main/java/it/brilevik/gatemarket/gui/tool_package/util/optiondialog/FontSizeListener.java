/*
 * Turns a chosen size entry into an integer and hands it to FontTabs. Deselection events are
 * skipped, so each change is applied once.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontSizeListener implements ItemListener {
    final FontTabs ft;

    FontSizeListener(FontTabs ft) {
        this.ft = ft;
    }

    @SuppressWarnings("synthetic-access")
    public void itemStateChanged(ItemEvent e) {
        // Items must be decimal strings such as "12"; anything else is ignored.
        if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED)
            try {
                // For example, "14" sets size 14, while "14.5" is dropped and the previous size
                // stays.
                ft.setSelectedFontSize(Integer.parseInt((String) e.getItem()));
            } catch (NumberFormatException nfe) {
            }
    }
}
