/*
 * Moves the entries selected in the recipient panel's full member list into its To list, at the To
 * list's current selection, then refreshes the To label.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddMembersListener implements ActionListener {
	
	final RecipientPanel membersPanel;
	
	AddMembersListener(RecipientPanel previous){
		membersPanel = previous;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The selected indices are read once, before any entry is moved.
		int[] selIndex = membersPanel.allMembers.getSelectedIndices();
		for (int cursor = 0; cursor<selIndex.length; cursor++){
			int idxToMove = selIndex[cursor];
			int dest = membersPanel.toMembers.getSelectedIndex();
			membersPanel.moveSelectedItems(membersPanel.allMembersListModel, membersPanel.toMembersListModel, idxToMove, dest);
		}
		membersPanel.updateToLabel();
		
	}
}
