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

    SendMailListenerB(GMailFrame gmailframe)
    {
        frame = gmailframe;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        frame.saveMessage();
    }
}
