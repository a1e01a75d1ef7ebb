/*
 * On any action event, calls the frame's clearSettings. The event's source and command are never
 * read, so every trigger behaves the same.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{
    final TickerToolFrame tickerFrame;

    RefreshActionListener(TickerToolFrame ticker)
    {
        tickerFrame = ticker;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        tickerFrame.clearSettings();
    }

}
