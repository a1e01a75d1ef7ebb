/*
 * Calls onRemoveBlock on the given TradeReportingWindow when the Delete key is released. Any other
 * key release is ignored, and key presses are not handled.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DeleteKeyAdapter extends KeyAdapter {
    final TradeReportingWindow reportingWindow;

    DeleteKeyAdapter(TradeReportingWindow reportingWindow) {
        this.reportingWindow = reportingWindow;
    }

    public void keyReleased(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_DELETE) {
            this.reportingWindow.onRemoveBlock();
        }
    }
}
