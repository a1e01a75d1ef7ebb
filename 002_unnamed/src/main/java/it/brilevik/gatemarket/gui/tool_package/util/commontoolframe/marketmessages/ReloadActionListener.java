package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener
    implements ActionListener
{

    final MarketMessagesToolFrame frame;

    ReloadActionListener(MarketMessagesToolFrame marketmessagestoolframe)
    {
        frame = marketmessagestoolframe;
    }

    /**
     * Asks the frame to toggle its tool bar, the same call ReloadAllActionListener makes.
     */
    public void actionPerformed(ActionEvent e)
    {
        frame.toggleToolBar();
    }
}
