/*
 * Passes any action event to the frame's replyToMessage; the event itself is ignored, and only the
 * frame is stored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplyMailListenerA
    implements ActionListener
{

    final GMailFrame frame;

    ReplyMailListenerA(GMailFrame frame)
    {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.replyToMessage();
    }
}
