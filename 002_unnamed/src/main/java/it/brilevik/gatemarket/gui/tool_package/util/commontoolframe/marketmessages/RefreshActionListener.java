/*
 * Hands each action event to the frame's showOptions. FetchActionListener makes the same call, so
 * the two triggers lead to the same behaviour.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener
    implements ActionListener
{

    final MarketMessagesToolFrame frame;

    RefreshActionListener(MarketMessagesToolFrame marketmessagestoolframe)
    {
        frame = marketmessagestoolframe;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.showOptions();
    }
}
