package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Toggle View button or menu item to the frame, which shows or hides its toolbar.
 */
class ToggleViewListener implements ActionListener
{
    final TickerToolFrame tickerFrame;
    ToggleViewListener(TickerToolFrame ticker)
    {
        tickerFrame = ticker;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        tickerFrame.switchToolBarView();
    }
}
