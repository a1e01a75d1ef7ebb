package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the ticker: both rows' subscriptions end, the tool lets the window go and the window
 * is disposed.
 */
class FrameWindowListener extends WindowAdapter {

    final HorizontalTickerToolFrame toolFrame;

    FrameWindowListener(HorizontalTickerToolFrame toolFrame) {
        this.toolFrame = toolFrame;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        toolFrame.unsubscribeTicker(0);
        toolFrame.unsubscribeTicker(1);
        toolFrame.frameListener.releaseWindow(toolFrame.getToolIdentifier().getProperty("WND_ID"));
        toolFrame.dispose();
    }
}
