/*
 * Applies the dialog's edits on OK. It first sends a remove request for each tool id the panel
 * reports as removed, then a submit for each changed member tool, tags each request with the
 * running count, and then closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

class ToolsDialogOkListener implements ActionListener {
    final ToolsDialog dialog;

    ToolsDialogOkListener(ToolsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MemberToolsPanel toolsPanel = this.dialog.toolsDialogPanel;
        Iterator iterator = toolsPanel.collectRemovals().iterator();
        while (iterator.hasNext()) {
            this.dialog.owner.getTool().removeMemberTool(this.dialog.memberId, this.dialog.groupId, (String) iterator.next(), this.dialog.count);
            this.dialog.count++;
        }
        for (MemberToolInfo memberTool : (List<MemberToolInfo>) toolsPanel.collectChanges()) {
            this.dialog.owner.getTool().submitMemberTool(memberTool, this.dialog.count);
            this.dialog.count++;
        }
        // Resetting the count makes a later batch start at 0, so two removals and one change send
        // the counts 0, 1 and 2.
        this.dialog.count = 0;
        this.dialog.closeDialog();
    }
}
