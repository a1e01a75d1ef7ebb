/*
 * Reacts to the value change of the delete confirmation dialog. A YES removes the selected Account
 * through the tool by member id, group id and id. Any other answer re-enables the owner frame and
 * brings it to the front.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Account;

class UserDeleteResponse implements PropertyChangeListener {
    final UserDeleteConfirmListener parentAction;
    
    UserDeleteResponse(UserDeleteConfirmListener action) {
    	this.parentAction = action;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the value property counts, and only once it holds a real answer; null and
        // JOptionPane.UNINITIALIZED_VALUE are skipped. The answer is then cast to Integer.
        if (evt.getPropertyName().equals("value")) {
            // only once the dialog has a chosen value
            if (evt.getNewValue() != null &&
                evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
                // if confirmed
                if (((Integer)evt.getNewValue()).intValue() == JOptionPane.
                		    											  YES_OPTION) {
                    // get user node
                    Account user =  (Account)((DefaultMutableTreeNode)parentAction.parent.tree.
                      				  getSelectionPath().getLastPathComponent()).
                      				  getUserObject();
                    // remove user
                    parentAction.parent.owner.getTool().removeUser(user.getMemberId(),
                     user.getGroupId(), user.getId());
                } else {
                    // re-enable main window
                    parentAction.parent.owner.setEnabled(true);
                    // The owner is brought to the front only on this path. On YES, this listener
                    // leaves the owner's enabled state and position alone.
                    parentAction.parent.owner.toFront();
                }
            }
        }
    }
}
