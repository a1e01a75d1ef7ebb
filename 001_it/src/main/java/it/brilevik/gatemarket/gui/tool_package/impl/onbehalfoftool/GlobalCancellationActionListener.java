package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Global Cancellation menu item: opens the MOC global cancellation window.
 */
class GlobalCancellationActionListener
    implements ActionListener
{
    GlobalCancellationActionListener(OnBehalfOfTool onbehalfoftool)
    {
        super();
        tool = onbehalfoftool;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        tool.openGlobalCancellationFrame();
    }

    final OnBehalfOfTool tool;
}
