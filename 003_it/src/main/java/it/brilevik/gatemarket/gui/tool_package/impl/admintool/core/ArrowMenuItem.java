package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * The Class ArrowMenuItem. A menu for the ScrollableJPopupMenu
 * 
 */
class ArrowMenuItem extends JMenuItem {
	/** The arrow icon. */
	private Icon arrowIcon;
	/** The disabled arrow icon, usually determined automatically. */
	private Icon disabledArrowIcon;

	/**
	 * Instantiates a new arrow menu item.
	 * 
	 * @param arrowIcon
	 *                the arrow icon
	 */
	public ArrowMenuItem(Icon arrowIcon) {
		// The icon is set first so that getDisabledIcon can derive the greyed version from it.
		super(arrowIcon);
		this.arrowIcon = arrowIcon;
		disabledArrowIcon = this.getDisabledIcon();
		// Clearing the icon stops the menu item from drawing it in the default position;
		// paintComponent draws it instead.
		this.setIcon(null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JMenuItem#paintComponent(java.awt.Graphics)
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Icon currentIcon = isEnabled() ? arrowIcon : disabledArrowIcon;
		// The icon is centred. For example, a 40-pixel-wide item with a 16-pixel icon draws it at
		// x = 12. A null disabled icon would throw here when the item is disabled.
		currentIcon.paintIcon(this, g, (getWidth() - currentIcon
				.getIconWidth()) / 2, (getHeight() - currentIcon.getIconHeight()) / 2);
	}
}
