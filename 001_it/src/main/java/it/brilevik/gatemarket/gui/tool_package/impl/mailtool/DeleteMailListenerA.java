package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggle View button handler: shows or hides the frame's tool bar.
 */
class DeleteMailListenerA
    implements ActionListener
{

    final GMailFrame frame;

    DeleteMailListenerA(GMailFrame frame)
    {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.toggleToolBar();
    }
}
