package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Trades menu item: opens a new trades ticker window.
 */
class TradesTickerActionListener
    implements ActionListener
{
    TradesTickerActionListener(OnBehalfOfTool onbehalfoftool)
    {
        super();
        tool = onbehalfoftool;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        tool.openTradesTickerFrame(-1L);
    }

    final OnBehalfOfTool tool;
}
