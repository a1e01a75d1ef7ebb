package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to onPopupClientAction on the frame.
 */
class ViewActionListener implements ActionListener
{
    final AuthorizationServiceToolFrame frame;
    
    ViewActionListener(AuthorizationServiceToolFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        frame.onPopupClientAction(event);
    }
    
}
