package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Intraday Trades menu item: opens a new intraday trades window.
 */
class IntradayTradesMenuListener
    implements ActionListener
{
    IntradayTradesMenuListener(OnBehalfOfTool onbehalfoftool)
    {
        super();
        tool = onbehalfoftool;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        tool.openIntradayTradesFrame();
    }

    final OnBehalfOfTool tool;
}
