/*
 * A menu item whose icon and text follow a sort-order byte. setOrder picks the icon and tooltip
 * from SortMenu's statics, and since setToolTipText also sets the text, the label always equals
 * the tooltip.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.JMenuItem;

class SortOrderItem extends JMenuItem {
	protected byte order;
    final SortMenu sortMenu;

	public SortOrderItem(SortMenu menu, Icon icon, byte order) {
		super(icon);
        sortMenu = menu;
		setOrder(order);
    }

	// the tooltip doubles as the item text
	@Override
	public void setToolTipText(String toolTip) {
        super.setToolTipText(toolTip);
        super.setText(toolTip);
    }

	@Override
	public void setIcon(Icon icon) {
		super.setIcon(icon);
    }

	public void setOrder(byte order) {
		this.order = order;
		switch (order) {
		// Any value other than ascending or descending, ORDER_NONE included, lands here and shows
		// a stop icon chosen by whether this item is the menu's ascending item.
		default:
			if (this == sortMenu.ascendingItem) {
				setIcon(SortMenu.stopAscendingIcon);
			} else {
				setIcon(SortMenu.stopDescendingIcon);
			}
			setToolTipText(SortMenu.defaultTooltip);
			break;
		case SortMenu.ORDER_ASCENDING:
			setIcon(SortMenu.ascendingIcon);
			setToolTipText(SortMenu.ascendingTooltip);
			break;
		case SortMenu.ORDER_DESCENDING:
			setIcon(SortMenu.descendingIcon);
			setToolTipText(SortMenu.descendingTooltip);
			break;
		}
	}

	public byte getOrder() {
        return this.order;
    }


}
