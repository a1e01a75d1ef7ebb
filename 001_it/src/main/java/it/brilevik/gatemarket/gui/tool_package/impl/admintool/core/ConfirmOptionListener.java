/*
 * Handles the user's answer in a JOptionPane confirmation. Choosing the first option removes the
 * member behind the selected tree node through the owner's tool. Any other answer re-enables the
 * owner frame and brings it to the front. The tree and the owner both come from the shared
 * TreePanelContext state.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Member2;

class ConfirmOptionListener implements PropertyChangeListener {

    final TreePanelContext context;

    ConfirmOptionListener(final TreePanelContext context) {
        this.context = context;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent e) {
        // Only changes of "value" that carry a real answer count here. The pane also fires
        // UNINITIALIZED_VALUE and null, and neither of those is a choice.
        if (e.getPropertyName().equals("value")
                && e.getNewValue() != null
                && e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            // Option index 0 is YES_OPTION or OK_OPTION.
            if (((Integer) e.getNewValue()).intValue() == 0) {
                // A tree selection is required here: getSelectionPath returns null when nothing is
                // selected. The selected node's user object must be a Member2.
                final DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode) context.state.tree
                            .getSelectionPath().getLastPathComponent();
                final Member2 member = (Member2) node.getUserObject();

                context.state.owner.getTool().removeMember(
                    member.getMemberId());
            } else {
                context.state.owner.setEnabled(true);
                context.state.owner.toFront();
            }
        }
    }
}
