/*
 * When Delete is released, removes every selected entry from the recipient panel's To list, keeps
 * a nearby selection, and refreshes the To label.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MembersKeyAdapter extends KeyAdapter{
	
	final RecipientPanel membersPanel;
	
	MembersKeyAdapter(RecipientPanel previous){
		membersPanel = previous;
	}
	
	@Override
	public void keyReleased(KeyEvent ev){
		if (ev.getKeyCode()==KeyEvent.VK_DELETE){
			int[] selIndex = membersPanel.toMembers.getSelectedIndices();
			int iVool;
			// Walks from the last index to the first so each removal leaves the lower indices
			// still valid; e.g. for {1,3} it removes 3, then 1.
			for (int cursor = selIndex.length-1; cursor>=0; cursor--){
				iVool = selIndex[cursor];
				membersPanel.toMembersListModel.remove(iVool);
				membersPanel.selectIndexClamped(membersPanel.toMembers, iVool);
			}
			membersPanel.updateToLabel();
		
		}
	}		
}
