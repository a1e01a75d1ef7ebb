/*
 * Opens the details for the row under the pointer on a double click; the click count must be
 * exactly 2, so single and triple clicks do nothing.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LogTableMouseListener extends MouseAdapter {
    final LogPanel logPanel;

    LogTableMouseListener(LogPanel logPanel) {
        this.logPanel = logPanel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2)
            logPanel.showDetailsForRow(e);
    }
}
