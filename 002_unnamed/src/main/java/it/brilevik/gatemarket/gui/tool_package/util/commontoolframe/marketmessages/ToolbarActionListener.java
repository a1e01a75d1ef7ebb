package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener
    implements ActionListener
{

    final MarketMessagesToolFrame frame;

    ToolbarActionListener(MarketMessagesToolFrame marketmessagestoolframe)
    {
        frame = marketmessagestoolframe;
    }

    /**
     * Hands the markets button event to the frame, which shows the markets popup.
     */
    public void actionPerformed(ActionEvent e)
    {
        frame.onAction(e);
    }
}
