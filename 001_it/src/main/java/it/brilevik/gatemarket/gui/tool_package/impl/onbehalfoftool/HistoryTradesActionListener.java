package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The History Trades menu item: opens a new trades history window.
 */
class HistoryTradesActionListener
    implements ActionListener
{
    HistoryTradesActionListener(OnBehalfOfTool onbehalfoftool)
    {
        super();
        tool = onbehalfoftool;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        tool.openHistoryTradesFrame(-1L);
    }

    final OnBehalfOfTool tool;
}
