/*
 * Routes an action to the frame's openNewMessage and ignores the event's details; holds only the
 * frame passed in.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewMailListenerA
    implements ActionListener
{

    final GMailFrame frame;

    NewMailListenerA(GMailFrame frame)
    {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.openNewMessage();
    }
}
