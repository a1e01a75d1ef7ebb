/*
 * Calls onRemoveBlock on the summary frame when the Delete key is released in the component this
 * adapter listens to; every other key is ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OTCSummaryDeleteKeyAdapter extends KeyAdapter {
    final OTCSummaryToolFrame summaryFrame;

    OTCSummaryDeleteKeyAdapter(OTCSummaryToolFrame frame) {
        super();
        summaryFrame = frame;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_DELETE) {
            summaryFrame.onRemoveBlock();
        }
    }
}
