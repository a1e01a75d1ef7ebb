/*
 * Reacts to selection callbacks from the buy-member selector of a ComponentFilterPanel: a changed
 * selection is republished on the panel's property change support, a confirmed one is only
 * printed.
 */
package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.SelectionCallback;

class BuyFilterListener
	implements SelectionCallback
{
	final ComponentFilterPanel panel;

	BuyFilterListener(ComponentFilterPanel _t)
	{
		panel = _t;
	}

	public void onSelectionConfirmed(Object object, Map map)
	{
		System.out.println("item committed <" + object + ">");
	}

	public void onSelectionChanged(Object object, Map map)
	{
		// The null old value makes the event always fire; the following false-to-true updateFilter
		// event then tells listeners to reapply the filter.
		panel.pcs.firePropertyChange("buyMemberFilter", null, panel.component.buyMembers.getSelectedMembers());
		panel.pcs.firePropertyChange("updateFilter", false, true);
	}
}
