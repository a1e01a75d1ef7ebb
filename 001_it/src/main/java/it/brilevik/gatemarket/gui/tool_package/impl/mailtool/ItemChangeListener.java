/*
 * Refreshes the recipient panel's To label when an item becomes selected; the deselection events
 * of the same change are ignored, so the label updates once.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener{
	final RecipientPanel membersPanel;
	
	ItemChangeListener(RecipientPanel previous){
		membersPanel = previous;
	}
	
	@Override
	public void itemStateChanged(ItemEvent ev){
		if (ev.getStateChange()==ItemEvent.SELECTED){
			membersPanel.updateToLabel();
		}
	}
}
