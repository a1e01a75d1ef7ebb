/*
 * Forwards a Reload button click to the panel's reloadSettings, which asks the owner frame's tool
 * to reload.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener
{
    final AdminThrottlingPanel panel;
    
    ReloadActionListener(AdminThrottlingPanel panel)
    {
        this.panel = panel; 
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        panel.reloadSettings();
    }
}
