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

	public void onSelectionConfirmed(Object obj, Map map)
	{
	}

	/**
	 * Sends the chosen sell members, then always asks for the filter to be updated; old value null
	 * makes the event always fire.
	 */
	public void onSelectionChanged(Object obj, Map map)
	{
		panel.pcs.firePropertyChange("sellMemberFilter", null, panel.component.sellMembers.getSelectedMembers());
		panel.pcs.firePropertyChange("updateFilter", false, true);
	}
}
