package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Privileged Market Book menu item: opens a new on-behalf-of order book.
 */
class OBOBookListener
    implements ActionListener
{
    OBOBookListener(OnBehalfOfTool onbehalfoftool)
    {
        super();
        tool = onbehalfoftool;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        new OBOOrderBookController("OBOPrivilegedBook", tool, tool.getToolUnit().copy(), -1L, true);
    }

    final OnBehalfOfTool tool;
}
