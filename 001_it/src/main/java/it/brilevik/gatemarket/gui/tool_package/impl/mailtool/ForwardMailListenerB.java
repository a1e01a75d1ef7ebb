/*
 * Same routing as ForwardMailListenerA: any action event on its source calls forwardMessage on the
 * frame it holds.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardMailListenerB
    implements ActionListener
{

    final GMailFrame frame;

    ForwardMailListenerB(GMailFrame frame)
    {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.forwardMessage();
    }
}
