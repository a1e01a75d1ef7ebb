package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggle View menu handler, calling the same frame method.
 */
class DeleteMailListenerB
    implements ActionListener
{

    final GMailFrame frame;

    DeleteMailListenerB(GMailFrame frame)
    {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.toggleToolBar();
    }
}
