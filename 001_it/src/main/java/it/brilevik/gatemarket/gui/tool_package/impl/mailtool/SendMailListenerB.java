/*
 * Each action event calls saveMessage on the frame stored at construction, and nothing is read
 * from the event itself.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save menu handler, calling the same frame method.
 */
class SendMailListenerB
    implements ActionListener
{

    final GMailFrame frame;

    SendMailListenerB(GMailFrame frame)
    {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.saveMessage();
    }
}
