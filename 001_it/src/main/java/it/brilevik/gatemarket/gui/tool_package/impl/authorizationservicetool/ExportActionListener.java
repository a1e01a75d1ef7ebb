/*
 * Action listener that hands each action event to the frame's onUpdateMenu method and keeps no
 * state besides the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener implements ActionListener
{
    final AuthorizationServiceToolFrame frame;
    
    ExportActionListener(AuthorizationServiceToolFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        frame.onUpdateMenu(event);
    }
}
