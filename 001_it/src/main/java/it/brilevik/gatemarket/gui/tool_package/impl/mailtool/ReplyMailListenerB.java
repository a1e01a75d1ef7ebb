/*
 * Behaves exactly like ReplyMailListenerA, calling replyToMessage on its frame whenever its source
 * fires an action event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplyMailListenerB
    implements ActionListener
{

    final GMailFrame frame;

    ReplyMailListenerB(GMailFrame frame)
    {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.replyToMessage();
    }
}
