package it.brilevik.gatemarket.gui.ui.table.popup;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * This is the sort menu item for the popup menu. It changes its icon and
 * tooltip according ti sort order: ascending or descending
 */
class SortOrderMenuItem extends JMenuItem
{
	/**
	 * The item's order. 0 means none or reset, 1 means ascending and 2
	 * means descending.
	 */
	protected byte order;

	/**
	 * Used by setOrder to choose between the ascending and descending clear icons.
	 */
	final SortPopupController owner;

	/**
	 * Creates a new instance of this menu item
	 * 
	 * @param icon The first icon to apply
	 * @param ord the initial order
	 */
	public SortOrderMenuItem(SortPopupController controller, Icon icon, byte ord)
	{
		super(icon);
		owner = controller;
		// The initial order must be 1 or 2, because owner.ascendingItem is not yet assigned during
		// construction, so order 0 would pick the descending clear icon.
		setOrder(ord);
	}

	@Override
	public void setToolTipText(String text)
	{
		// The tooltip doubles as the visible label, so setOrder changes both.
		super.setToolTipText(text);
		super.setText(text);
	}

	@Override
	public void setIcon(Icon icon)
	{
		super.setIcon(icon);
	}

	/**
	 * Update the internal icon and tooltip according to the defined order
	 * 
	 * @param ord The order: ascending or descending
	 */
	public void setOrder(byte ord)
	{
		order = ord;
		switch(order)
		{
			case SortPopupController.SORT_ASCENDING:
				setIcon(SortPopupController.ascendingIcon);
				setToolTipText(SortPopupController.ascendingTooltip);				
				break;
			case SortPopupController.SORT_DESCENDING:
				setIcon(SortPopupController.descendingIcon);
				setToolTipText(SortPopupController.descendingTooltip);				
				break;
			// Covers 0 and any value other than 1 and 2.
			default:
				if(this == owner.ascendingItem)
					setIcon(SortPopupController.clearAscendingIcon);
				else
					setIcon(SortPopupController.clearDescendingIcon);
				setToolTipText(SortPopupController.clearTooltip);
				break;
		}
	}

	/**
	 * Returns the current order value
	 * 
	 * @return the order value
	 */
	public byte getOrder()
	{
		return order;
	}
}
