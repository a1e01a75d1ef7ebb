/*
 * Each action event makes the frame run updateFilterTitle. The event's source and command are left
 * unread, so every trigger acts alike.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener
{
    final TickerToolFrame tickerFrame;

    ResetActionListener(TickerToolFrame ticker)
    {
        tickerFrame = ticker;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        tickerFrame.updateFilterTitle();
    }

}
