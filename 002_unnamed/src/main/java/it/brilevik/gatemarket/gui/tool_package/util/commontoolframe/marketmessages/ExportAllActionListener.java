/*
 * Hands each action event to the frame's showSelectedRow, the same single call that
 * ExportActionListener makes. Neither listener passes the event on.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportAllActionListener
    implements ActionListener
{

    final MarketMessagesToolFrame frame;

    ExportAllActionListener(MarketMessagesToolFrame marketmessagestoolframe)
    {
        frame = marketmessagestoolframe;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        frame.showSelectedRow();
    }
}
