/*
 * Shows the context menu that fits the tree node under the mouse. Each mouse event checks for the
 * platform's popup trigger; showPopup selects the clicked row through the panel and picks a menu
 * by the node's user object: String label nodes by their localized text, members, groups and users
 * by type. Selecting first matters because the menu actions read the tree selection to find their
 * target.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.GroupInfo;
import unnamed.GroupMember;
import unnamed.UserRecord;
import unnamed.ResourceBundleRegistry;

class TreePopupListener extends MouseAdapter {

    final AdminTreePanel panel;

    TreePopupListener(AdminTreePanel panel) {
        this.panel = panel;
    }

    /**
     * Pressed, released and clicked are all checked because platforms raise the popup trigger on
     * different mouse events.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            this.showPopup(e);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.isPopupTrigger()) {
            this.showPopup(e);
        }

    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            this.showPopup(e);
        }
    }

    private void showPopup(MouseEvent e) {
        // A click outside any row gives a null path, and then no menu appears and the selection is
        // kept.
        final TreePath path = this.panel.tree.getPathForLocation(e.getX(), e.getY());
        if (path != null) {
            // Selecting before showing the menu makes the later menu action act on this row, since
            // the action listeners read the tree selection.
            this.panel.setSelectionPath(path);
            final Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
            // Label nodes hold Strings and are told apart by their localized text; a String
            // matching no label shows no menu.
            if (o instanceof String) {
                final String selected = (String) o;
                if (selected.equals(ResourceBundleRegistry.getString(this.panel.toolId, "MEMBERS"))) {
                    this.panel.companiesPopup.show(e.getComponent(), e.getX(), e.getY());
                } else if (selected.equals(ResourceBundleRegistry.getString(this.panel.toolId, "TP_GROUPS_NODE_DESCR"))
                        || selected.equals(ResourceBundleRegistry.getString(this.panel.toolId, "EXT_GROUPS_NODE_DESCR"))) {
                    this.panel.tpGroupsPopup.show(e.getComponent(), e.getX(), e.getY());
                } else if (selected.equals(ResourceBundleRegistry.getString(this.panel.toolId, "USERS_NODE_DESCR"))) {
                    this.panel.usersPopup.show(e.getComponent(), e.getX(), e.getY());
                } else if (selected.equals(ResourceBundleRegistry.getString(this.panel.toolId, "TOOLS_NODE_DESCR"))) {
                    this.panel.toolsPopup.show(e.getComponent(), e.getX(), e.getY());
                }
            } else if (o instanceof GroupMember) {
                // The member item's text offers the opposite of the current state: enable for a
                // disabled member, disable for an enabled one.
                if (!((GroupMember) o).isEnabled()) {
                    this.panel.manageMemberStatus.setText(ResourceBundleRegistry.getString(this.panel.toolId, "ENABLE_MEMBER_POPUP"));
                } else {
                    this.panel.manageMemberStatus.setText(ResourceBundleRegistry.getString(this.panel.toolId, "DISABLE_MEMBER_POPUP"));
                }
                this.panel.memberPopup.show(e.getComponent(), e.getX(), e.getY());
            } else if (o instanceof GroupInfo) {
                this.panel.groupPopup.show(e.getComponent(), e.getX(), e.getY());
            } else if (o instanceof UserRecord) {
                // Exactly one of the enable and disable items is visible, matching the user's
                // current state; other user object types show no menu.
                final UserRecord user = (UserRecord) o;
                this.panel.disableUserMenuItem.setVisible(user.isEnabled());
                this.panel.enableUserMenuItem.setVisible(!user.isEnabled());
                this.panel.userPopup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
}
