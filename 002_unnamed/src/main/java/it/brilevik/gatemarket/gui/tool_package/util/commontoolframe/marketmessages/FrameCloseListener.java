/*
 * When the frame's window is closing, reports its window id to the frame's watcher listener and
 * then clears the market selection.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener
    extends WindowAdapter
{

    final MarketMessagesToolFrame frame;

    FrameCloseListener(MarketMessagesToolFrame marketmessagestoolframe)
    {
        frame = marketmessagestoolframe;
    }

    public void windowClosing(WindowEvent windowevent)
    {
    	// The id is the value stored under "WND_ID" in the frame's properties.
    	frame.watcherFrameListener.frameClosed(frame.getProperties().getProperty("WND_ID"));
        frame.deselectAllMarkets();
    }
}
