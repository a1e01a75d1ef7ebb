/*
 * Action listener that forwards every action event, unchanged, to the frame's exportToExcel
 * method.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteActionListener implements ActionListener
{
    final AuthorizationServiceToolFrame frame;

    DeleteActionListener(AuthorizationServiceToolFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        frame.exportToExcel(event);
    }
}
