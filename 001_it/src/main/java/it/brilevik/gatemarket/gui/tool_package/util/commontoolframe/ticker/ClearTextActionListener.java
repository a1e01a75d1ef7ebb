/*
 * Empties the ticker frame's text field whenever an action fires. The event's source and command
 * are ignored, so every trigger has the same effect.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearTextActionListener implements ActionListener
{
    final TickerToolFrame tickerFrame;

    ClearTextActionListener(TickerToolFrame ticker)
    {
        tickerFrame = ticker;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        tickerFrame.textField.setText("");
    }

}
