/*
 * An item listener that sets the toggle button's background to the UI's Table.selectionBackground
 * color while it is selected and to ToggleButton.background when it is not.
 */
package it.brilevik.gatemarket.gui.ui.customelements;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;
import javax.swing.UIManager;

class ToggleBackgroundListener implements ItemListener
{
	final HoverToggleButton owner;

	public ToggleBackgroundListener(HoverToggleButton owner){
		this.owner = owner;
	}


	@Override
	public void itemStateChanged(ItemEvent e)
	{
		JToggleButton  jb = (JToggleButton)e.getSource();
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			// The background is set on the owner given to the constructor, not on the event
			// source.
			owner.setBackground(UIManager.getColor("Table.selectionBackground"));
		}
		else
		{
			owner.setBackground(UIManager.getColor("ToggleButton.background"));
		}
	}
}
