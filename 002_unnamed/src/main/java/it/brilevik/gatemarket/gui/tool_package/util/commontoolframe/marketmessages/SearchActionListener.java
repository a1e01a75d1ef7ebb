/*
 * Sends each action event to the frame's showFilter. PrintActionListener calls the same method, so
 * both triggers end in the same filter handling.
 */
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
     * Opens the frame's filter dialog.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        frame.showFilter();
    }
}
