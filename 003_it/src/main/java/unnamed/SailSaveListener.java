/*
 * Turns a click on the SAIL Save button into exactly two connection entries, primary "1" and
 * secondary "2", and submits them through the owner's tool.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

class SailSaveListener implements ActionListener
{
final ConnectionSettingsPanel panel;

SailSaveListener(ConnectionSettingsPanel panel)
{
   this.panel = panel;
}

@Override
public void actionPerformed(ActionEvent e)
{
   String username = panel.username.getText();
   String password = new String(panel.password.getPassword());
   String secondaryIP = panel.ipSailBk.getText();
   List params;
   
   params = new ArrayList<>(2);
   // Both entries carry the password field's current isModified flag. When the secondary IP is
   // empty, the secondary username and password are that empty string.
   params.add(new SailConnectionParams(panel.ipSail.getText(), panel.portSail.getText(), username, password, "1", panel.password.isModified()));
   // the secondary entry carries the credentials only when a secondary IP is set
   params.add(new SailConnectionParams(secondaryIP, panel.portSailBk.getText(), (secondaryIP.isEmpty()) ? secondaryIP : username, (secondaryIP.isEmpty()) ? secondaryIP : password, "2", panel.password.isModified()));
   
   panel.owner.getTool().submitSailConfig(params);
}
}
