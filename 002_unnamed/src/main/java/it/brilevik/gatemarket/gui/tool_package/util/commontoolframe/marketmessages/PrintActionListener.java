package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintActionListener
    implements ActionListener
{

    final MarketMessagesToolFrame frame;

    PrintActionListener(MarketMessagesToolFrame marketmessagestoolframe)
    {
        frame = marketmessagestoolframe;
    }

    /**
     * Despite the name, this opens the filter dialog, the same as SearchActionListener.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        frame.showFilter();
    }
}
