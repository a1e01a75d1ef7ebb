/*
 * Hands every plain mouse move over the component to the frame's handleMouseMove. Drags are left
 * to MouseMotionAdapter's empty mouseDragged.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class TableMouseMotionListener
    extends MouseMotionAdapter
{

    final MarketMessagesToolFrame frame;

    TableMouseMotionListener(MarketMessagesToolFrame marketmessagestoolframe)
    {
        frame = marketmessagestoolframe;
    }

    public void mouseMoved(MouseEvent mouseevent)
    {
        frame.handleMouseMove(mouseevent);
    }
}
