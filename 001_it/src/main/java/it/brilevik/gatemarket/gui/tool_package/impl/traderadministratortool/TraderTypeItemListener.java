/*
 * When the enabled trader type combo selects an item, highlights the trader type label and reports
 * the combo's name with the item converted by ActionEntry.toCode.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class TraderTypeItemListener implements ItemListener
{
	TraderTypeItemListener(TraderAdministratorPanel2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		JComboBox combo = (JComboBox)e.getSource();
		if( !combo.isEnabled()) return;
		// Only SELECTED events count, so the old item's DESELECTED event sends nothing.
		if ( e.getStateChange() == ItemEvent.SELECTED)
		{
			owner.setHighlighted( true, owner.jLabel_TraderType);
			owner.listener.onSettingChanged( combo.getName(), ActionEntry.toCode( (String)e.getItem() ));
		}
	}

	final TraderAdministratorPanel2 owner;
}
