/*
 * Republishes changes of the sell-member selector of a ComponentFilterPanel as a sellMemberFilter
 * property with the selected members, then signals updateFilter; confirmations are ignored.
 */
package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.SelectionCallback;

class SellFilterListener
	implements SelectionCallback
{
	final ComponentFilterPanel panel;

	SellFilterListener(ComponentFilterPanel _t)
	{
		panel = _t;
	}

	public void onSelectionConfirmed(Object item, Map properties)
	{
	}

	public void onSelectionChanged(Object item, Map properties)
	{
		panel.pcs.firePropertyChange("sellMemberFilter", null, panel.component.sellMembers.getSelectedMembers());
		panel.pcs.firePropertyChange("updateFilter", false, true);
	}
}
