/*
 * Adapts ItemListener to a MarketNewsTickerCommonFrame: each itemStateChanged event is passed
 * unchanged to that frame's onItemStateChanged.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FrameItemStateListener implements ItemListener{
    final MarketNewsTickerCommonFrame frame;
    FrameItemStateListener(MarketNewsTickerCommonFrame frame) {
        this.frame = frame;
    }
    @Override
    public void itemStateChanged(ItemEvent e) {
        frame.onItemStateChanged(e);
    }
}
