/*
 * Routes a forward action to the frame's forwardMessage; the frame given at construction is the
 * only state kept.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardMailListenerA
    implements ActionListener
{

    final GMailFrame frame;

    ForwardMailListenerA(GMailFrame frame)
    {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.forwardMessage();
    }
}
