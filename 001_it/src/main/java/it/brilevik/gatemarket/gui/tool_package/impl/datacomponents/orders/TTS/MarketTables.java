package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TTS;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * The valid-from time's calendar closes when the window that shows the panel moves, changes size or hides.
 */
class MarketTables extends ComponentAdapter {

    final TtsOrderPanel panel;

    MarketTables(TtsOrderPanel panel) {
        this.panel = panel;
    }

    public void componentMoved(ComponentEvent e) {
        panel.hideCalendar();
    }

    public void componentResized(ComponentEvent e) {
        panel.hideCalendar();
    }

    public void componentHidden(ComponentEvent e) {
        panel.hideCalendar();
    }
}
