package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.ToolSet;

class DeleteConfirmResponse implements PropertyChangeListener {
	final DeleteConfirmListener parentAction;
	
	DeleteConfirmResponse(DeleteConfirmListener action) {
		this.parentAction = action;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the "value" property carries the user's choice; other property changes are ignored.
		if (evt.getPropertyName().equals("value")) {
		    // only once the dialog has a chosen value
		    if (evt.getNewValue() != null &&
		        evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
		        // if confirmed
		        if (((Integer)evt.getNewValue()).intValue() == JOptionPane.
		            YES_OPTION) {
		            // get group node
		            ToolSet toolSet = (ToolSet)((DefaultMutableTreeNode)parentAction.parent.tree.
		                  getSelectionPath().getLastPathComponent()).
		                  getUserObject();
		            // remove group
		            parentAction.parent.owner.getTool().removeMemberGroup(toolSet.getMemberId(),
		            	toolSet.getId());
		        } else {
		            // re-enable main window
		            parentAction.parent.owner.setEnabled(true);
		            // On a negative answer the owner is enabled again and brought to the front. On
		            // YES it stays as is here, so removeMemberGroup's flow must restore it.
		            parentAction.parent.owner.toFront();
		        }
		    }
		}
	}
}
