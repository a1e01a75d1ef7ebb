package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Second handler for deleting, calling the same frame method.
 */
class DeleteMailListenerB
    implements ActionListener
{

    final GMailFrame frame;

    DeleteMailListenerB(GMailFrame gmailframe)
    {
        frame = gmailframe;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        frame.deleteMail();
    }
}
