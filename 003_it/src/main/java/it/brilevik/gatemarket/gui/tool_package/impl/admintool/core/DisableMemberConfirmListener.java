/*
 * Handles the answer to the disable-member confirmation opened by DisableMemberListener.
 * Confirming suspends the GroupMember held by the selected node through the owner's tool. Unlike
 * the delete listeners, the wait state and tree reload follow every answer, confirming or not.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.GroupMember;

class DisableMemberConfirmListener implements PropertyChangeListener {

    final DisableMemberListener disableMemberListener;

    DisableMemberConfirmListener(DisableMemberListener disableMemberListener) {
        this.disableMemberListener = disableMemberListener;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        final String property = evt.getPropertyName();

        // Only the "value" property carries the chosen option; other changes are ignored.
        if (property.equals("value")) {
            final Object result = evt.getNewValue();
            // A null or UNINITIALIZED_VALUE value means no answer yet, so neither suspension nor
            // reload happens.
            if (result != null && result != JOptionPane.UNINITIALIZED_VALUE) {
                // Option 0, the first button, confirms; the selection must hold a GroupMember.
                if ((Integer) result == 0) {
                    final DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) this.disableMemberListener.panel.tree.getSelectionPath().getLastPathComponent();
                    final GroupMember member = (GroupMember) selectedNode.getUserObject();
                    this.disableMemberListener.panel.owner.getTool().suspendMember(member);
                }
                // Runs after either answer, so the tree is rebuilt whether or not the member was
                // suspended.
                this.disableMemberListener.panel.owner.setWaitState(true);
                this.disableMemberListener.panel.owner.reloadTree();
            }
        }
    }
}
