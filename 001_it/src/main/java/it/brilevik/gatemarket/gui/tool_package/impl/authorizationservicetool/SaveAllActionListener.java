/*
 * Action listener that calls the frame's applyToSelectedNode with the event and true.
 * SaveActionListener makes the same call with false.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAllActionListener implements ActionListener
{
    final AuthorizationServiceToolFrame frame;
    
    SaveAllActionListener(AuthorizationServiceToolFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        frame.applyToSelectedNode(event, true);
    }
    
}
