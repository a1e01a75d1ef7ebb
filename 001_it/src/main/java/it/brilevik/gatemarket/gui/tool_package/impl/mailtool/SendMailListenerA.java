package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that sends the mail being edited in the frame.
 */
class SendMailListenerA
    implements ActionListener
{

    final GMailFrame frame;

    SendMailListenerA(GMailFrame gmailframe)
    {
        frame = gmailframe;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        frame.sendMail();
    }
}
