/*
 * Handles the answer to the delete confirmation opened by DeleteMemberListener. Confirming removes
 * the selected member, identified by its member code, through the owner's tool; any other answer
 * puts the owner into wait state and reloads the tree.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.GroupMember;

class DeleteMemberConfirmListener implements PropertyChangeListener {

    final DeleteMemberListener deleteMemberListener;

    DeleteMemberConfirmListener(DeleteMemberListener deleteMemberListener) {
        this.deleteMemberListener = deleteMemberListener;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        final String property = evt.getPropertyName();

        // Only the "value" property carries the chosen option; other property changes are ignored.
        if (property.equals("value")) {
            final Object result = evt.getNewValue();
            // A null or UNINITIALIZED_VALUE value means the dialog has no answer yet, so nothing
            // is done.
            if (result != null && result != JOptionPane.UNINITIALIZED_VALUE) {
                // Option 0, the first button, means confirm; the selected node must still hold a
                // GroupMember, or the cast fails.
                if ((Integer) result == 0) {
                    final DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) this.deleteMemberListener.panel.tree.getSelectionPath().getLastPathComponent();
                    final GroupMember member = (GroupMember) selectedNode.getUserObject();
                    this.deleteMemberListener.panel.owner.getTool().removeMember(member.getMemberCode());
                } else {
                    this.deleteMemberListener.panel.owner.setWaitState(true);
                    this.deleteMemberListener.panel.owner.reloadTree();
                }
            }
        }
    }
}
