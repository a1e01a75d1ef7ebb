/*
 * Commits the tool assignment dialog: removes each disabled tool for the dialog's member and
 * group, sets each permission, then closes the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import unnamed.Subscription;

class ConfirmButtonListener implements ActionListener
{
  final ToolAssignmentDialog dialog;
  
  ConfirmButtonListener(ToolAssignmentDialog d)
  {
    dialog = d;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    Iterator j = dialog.toolsInfoPanel.getDisabledToolIds().iterator();
    while(j.hasNext()) {
      dialog.owner.getTool().removeMemberTool(dialog.memberId,dialog.groupId,(String)j.next(),dialog.count);   
      // dialog.count numbers every call across both loops, so two removals then one permission get
      // 0, 1 and 2; it is reset to 0 afterwards.
      dialog.count++;
    }
    j = dialog.toolsInfoPanel.getPermissions().iterator();
    while(j.hasNext()) {
      dialog.owner.getTool().setMemberTool((Subscription)j.next(),dialog.count);
      dialog.count++;
    }
    dialog.count = 0;
    dialog.close();  
  }
}
