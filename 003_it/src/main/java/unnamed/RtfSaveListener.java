/*
 * Turns a click on the RTF Save button into exactly two connection entries, primary tagged "1" and
 * secondary tagged "2", and hands them to the owner's tool.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

class RtfSaveListener implements ActionListener
{
final ConnectionSettingsPanel panel;

RtfSaveListener(ConnectionSettingsPanel panel)
{
   this.panel = panel;
}

@Override
public void actionPerformed(ActionEvent e)
{
   String linkId = panel.linkIdentifier.getText();
   String secondaryIP = panel.ipRtfBk.getText();
   List params;
   
   params = new ArrayList<>(2);
   // The secondary entry is always added, even when all of its fields are empty.
   params.add(new RtfConnectionParams(panel.ipRtf.getText(), panel.portRtf.getText(), linkId, "1"));
   // the secondary entry carries the link identifier only when a secondary IP is set
   params.add(new RtfConnectionParams(panel.ipRtfBk.getText(), panel.portRtfBk.getText(), (secondaryIP.isEmpty()) ? secondaryIP : linkId, "2"));
   
   panel.owner.getTool().submitRtfConfig(params);
}
}
