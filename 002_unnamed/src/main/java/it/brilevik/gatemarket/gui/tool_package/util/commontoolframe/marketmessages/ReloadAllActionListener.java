/*
 * Hands each action event to the frame's toggleToolBar. ReloadActionListener makes this same call,
 * so either one switches the tool bar's state.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadAllActionListener
    implements ActionListener
{

    final MarketMessagesToolFrame frame;

    ReloadAllActionListener(MarketMessagesToolFrame marketmessagestoolframe)
    {
        frame = marketmessagestoolframe;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.toggleToolBar();
    }
}
