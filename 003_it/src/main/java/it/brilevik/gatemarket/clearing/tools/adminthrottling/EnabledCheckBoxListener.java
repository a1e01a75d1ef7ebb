/*
 * On each click, copies the check box selection into the shared state's enabled flag as 1 or 0,
 * then refreshes the text so it shows whether that value differs from the loaded one.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnabledCheckBoxListener implements ActionListener
{
    final AdminThrottlingPanel panel;
    
    EnabledCheckBoxListener(AdminThrottlingPanel panel)
    {
        this.panel = panel; 
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        panel.globalStruct.enabled = panel.enabledCheckBox.isSelected() ? 1 : 0;
        panel.refreshEnabledText();
    }
}
