package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggle View menu handler, calling the same frame method.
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
        frame.toggleToolBar();
    }
}
