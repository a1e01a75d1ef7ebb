/*
 * Hands each action event to the frame's showSelectedRow. ExportAllActionListener makes exactly
 * the same call, so both triggers behave alike.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener
    implements ActionListener
{

    final MarketMessagesToolFrame frame;

    ExportActionListener(MarketMessagesToolFrame marketmessagestoolframe)
    {
        frame = marketmessagestoolframe;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        frame.showSelectedRow();
    }
}
