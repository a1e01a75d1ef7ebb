/*
 * Behaves like NewMailListenerA: any action event on its source calls openNewMessage on the frame
 * given at construction.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewMailListenerB
    implements ActionListener
{

    final GMailFrame frame;

    NewMailListenerB(GMailFrame frame)
    {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.openNewMessage();
    }
}
