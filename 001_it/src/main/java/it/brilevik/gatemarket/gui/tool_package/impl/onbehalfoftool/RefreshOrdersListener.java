/*
 * Action listener that hands every action event to the OnBehalfOfTool it was built with, asking it
 * to refresh its orders.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshOrdersListener
    implements ActionListener
{

    RefreshOrdersListener(OnBehalfOfTool onbehalfoftool)
    {
        super();
        tool = onbehalfoftool;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        tool.refreshOrders();
    }

    final OnBehalfOfTool tool;
}
