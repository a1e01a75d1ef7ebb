package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Releasing the Delete key removes the selected block, the same as the remove menu action.
 */
class OTCSummaryDeleteKeyAdapter extends KeyAdapter {
    final OTCSummaryToolFrame this$0;

    OTCSummaryDeleteKeyAdapter(OTCSummaryToolFrame frame) {
        super();
        this$0 = frame;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_DELETE) {
            this$0.onRemoveBlock();
        }
    }
}
