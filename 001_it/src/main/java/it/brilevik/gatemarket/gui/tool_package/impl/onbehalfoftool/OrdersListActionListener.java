package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Orders menu item: opens a new member orders window.
 */
class OrdersListActionListener
    implements ActionListener
{
    OrdersListActionListener(OnBehalfOfTool onbehalfoftool)
    {
        super();
        tool = onbehalfoftool;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        tool.openMemberOrdersFrame(-1L);
    }

    final OnBehalfOfTool tool;
}
