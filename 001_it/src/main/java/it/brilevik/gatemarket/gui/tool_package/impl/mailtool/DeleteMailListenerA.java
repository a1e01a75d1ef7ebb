package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that deletes the mail selected in the frame.
 */
class DeleteMailListenerA
    implements ActionListener
{

    final GMailFrame frame;

    DeleteMailListenerA(GMailFrame gmailframe)
    {
        frame = gmailframe;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        frame.deleteMail();
    }
}
