/*
 * Paints a small downward triangle that is black on an enabled component and gray otherwise,
 * centred across the host component's width.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DropDownButtonUI;

/**
 * The icon used as arrow within the button
 *
 */
class ArrowIcon implements Icon {

	@SuppressWarnings("unused")
	private final DropDownButtonUI ui;

	ArrowIcon(final DropDownButtonUI ui) {
		this.ui = ui;
	}

	public void paintIcon(final Component component, final Graphics graphics, final int x, final int y) {
		graphics.setColor(component.isEnabled() ? Color.BLACK : Color.GRAY);

		// For a 20-pixel-wide component, xPos = x + (20 - 7 - 3) / 2 = x + 5. The triangle spans
		// xPos to xPos + 6, with its tip 3 pixels below y.
		final int xPos = x + ((component.getWidth() - getIconWidth() - 3) / 2);
		final int[] xPoints = { xPos, xPos + 6, xPos + 3 };
		final int[] yPoints = { y, y, y + 3 };

		graphics.fillPolygon(new Polygon(xPoints, yPoints, 3));
	}

	public int getIconWidth() {
		return 7;
	}

	public int getIconHeight() {
		return 4;
	}
}
