/*
 * A menu item that paints its arrow icon centered over the whole item instead of in the normal
 * icon slot, and swaps in a greyed version of the arrow while the item is disabled.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JMenuItem;

class ArrowMenuItem extends JMenuItem {

    private Icon arrowIcon, disabledArrowIcon;

    public ArrowMenuItem(final Icon arrowIcon) {
        super(arrowIcon);
        this.arrowIcon = arrowIcon;
        // The disabled icon must be taken while the arrow is still the item's icon, since
        // getDisabledIcon derives it from the current icon. Clearing the icon next stops the
        // superclass from painting a second copy.
        this.disabledArrowIcon = getDisabledIcon();
        this.setIcon(null);
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);

        final Icon icon = this.isEnabled() ? this.arrowIcon :
                                             this.disabledArrowIcon;
        // For example, a 40-pixel-wide item with a 16-pixel icon gives x = (40 - 16) / 2 = 12.
        final int  x    = (super.getWidth() - icon.getIconWidth()) / 2;
        final int  y    = (super.getHeight() - icon.getIconHeight()) / 2;
        icon.paintIcon(this, g, x, y);
    }
}
