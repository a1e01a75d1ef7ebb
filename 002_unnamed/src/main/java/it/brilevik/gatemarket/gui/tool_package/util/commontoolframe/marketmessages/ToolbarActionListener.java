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
     * Hands every toolbar event to the frame unchanged; the frame tells the actions apart.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        frame.handleToolbarAction(actionevent);
    }
}
