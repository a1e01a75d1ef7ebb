/*
 * Calls refreshDealStatus on the stored details frame after every key release, whatever the key;
 * presses and typed keys keep KeyAdapter's empty defaults.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OTCDetailsKeyReleaseAdapter extends KeyAdapter {
    final OTCDetailsToolFrame detailsFrame;

    OTCDetailsKeyReleaseAdapter(OTCDetailsToolFrame frame) {
        super();
        detailsFrame = frame;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        detailsFrame.refreshDealStatus();
    }
}
