package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save button handler: saves the mail selected in the frame to a file.
 */
class SendMailListenerA
    implements ActionListener
{

    final GMailFrame frame;

    SendMailListenerA(GMailFrame frame)
    {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.saveMessage();
    }
}
