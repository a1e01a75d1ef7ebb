/*
 * Action listener that passes each action event to the frame's clearClientRows method and does
 * nothing else.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{
    final AuthorizationServiceToolFrame frame;
    
    RefreshActionListener(AuthorizationServiceToolFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        frame.clearClientRows(event);
    }
}
