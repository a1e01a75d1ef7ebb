/*
 * Forwards an Apply button click to the panel's applyChanges, which delegates to the owner frame's
 * tool.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener
{
    final AdminThrottlingPanel panel;
    
    ApplyActionListener(AdminThrottlingPanel panel)
    {
        this.panel = panel; 
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        panel.applyChanges();
    }
}
