/*
 * Handles the answer to the delete confirmation opened by DeleteGroupListener. Confirming removes
 * the selected group from its member through the owner's tool; any other answer puts the owner
 * into wait state and reloads the tree. It reaches the tree and the owner through the panel held
 * by the DeleteGroupListener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.GroupInfo;

class DeleteGroupConfirmListener implements PropertyChangeListener {

    final DeleteGroupListener deleteGroupListener;

    DeleteGroupConfirmListener(DeleteGroupListener deleteGroupListener) {
        this.deleteGroupListener = deleteGroupListener;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        final String property = evt.getPropertyName();
        // Only the "value" property carries the chosen option; every other property change is
        // ignored.
        if (property.equals("value")) {
            final Object result = evt.getNewValue();
            // A null or UNINITIALIZED_VALUE value means no answer has been given yet, so nothing
            // happens.
            if (result != null && result != JOptionPane.UNINITIALIZED_VALUE) {
                // Option 0 is the first button and counts as confirmation; the selection must
                // still be the group node, whose user object is a GroupInfo.
                if ((Integer) result == 0) {
                    final DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) this.deleteGroupListener.panel.tree.getSelectionPath().getLastPathComponent();
                    final GroupInfo groupInfo = (GroupInfo) selectedNode.getUserObject();
                    this.deleteGroupListener.panel.owner.getTool().removeMemberGroup(groupInfo.getMember(), groupInfo.getId());
                } else {
                    this.deleteGroupListener.panel.owner.setWaitState(true);
                    this.deleteGroupListener.panel.owner.reloadTree();
                }
            }
        }
    }
}
