package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchActionListener
    implements ActionListener
{

    final MarketMessagesToolFrame frame;

    SearchActionListener(MarketMessagesToolFrame marketmessagestoolframe)
    {
        frame = marketmessagestoolframe;
    }

    /**
     * Starts the frame's message search.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        frame.searchMessages();
    }
}
