/*
 * Action listener that forwards each action event to the frame's removeSelectedRow method, so the
 * frame decides which row goes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintActionListener implements ActionListener
{
    final AuthorizationServiceToolFrame frame;

    PrintActionListener(AuthorizationServiceToolFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        frame.removeSelectedRow(event);
    }
}
