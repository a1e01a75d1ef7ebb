/*
 * Action listener that calls the frame's applyToSelectedNode with the event and false.
 * SaveAllActionListener makes the same call with true.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener
{
    final AuthorizationServiceToolFrame frame;
    
    SaveActionListener(AuthorizationServiceToolFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        frame.applyToSelectedNode(event, false);
    }
    
}
