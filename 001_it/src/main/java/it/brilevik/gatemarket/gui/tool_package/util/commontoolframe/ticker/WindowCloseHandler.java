/*
 * When the window is closing, first releases it through the frame's request object using its
 * "WND_ID" property. It then calls onClose and finally destroy, in that order.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter
{

    final TickerToolFrame tickerFrame;

    WindowCloseHandler(TickerToolFrame ticker)
    {
        super();
        tickerFrame = ticker;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        tickerFrame.toolFrameRequest.releaseWindow(tickerFrame.getToolIdentifier().getProperty("WND_ID"));
        tickerFrame.onClose();
        tickerFrame.destroy();
    }

}
