/*
 * Passes every mouse-move event straight to the frame's showPopup, with no filtering or
 * throttling, so any decision about a popup rests with the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class MouseMotionHandler extends MouseMotionAdapter
{
    final TickerToolFrame tickerFrame;

    MouseMotionHandler(TickerToolFrame ticker)
    {
        super();
        tickerFrame = ticker;
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
        tickerFrame.showPopup(e);
    }

}
