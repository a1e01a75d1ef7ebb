package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FetchActionListener
    implements ActionListener
{

    final MarketMessagesToolFrame frame;

    FetchActionListener(MarketMessagesToolFrame marketmessagestoolframe)
    {
        frame = marketmessagestoolframe;
    }

    /**
     * Asks the frame to show its options; this does the same as RefreshActionListener.
     */
    public void actionPerformed(ActionEvent e)
    {
         frame.showOptions();
    }
}
