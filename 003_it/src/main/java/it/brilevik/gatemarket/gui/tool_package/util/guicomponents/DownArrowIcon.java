package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

/**
 * Utility used to create the arrow and display it in the arrowButton section of the DropDownButton. 
 */
class DownArrowIcon implements Icon {
        final private DropDownButton.DropDownButtonUI buttonUI;
		/**
		 * Constructor.
		 * @param buttonUI
		 */
		DownArrowIcon(DropDownButton.DropDownButtonUI buttonUI) {
			this.buttonUI = buttonUI;
		}

		/**
		 * @inheritDoc
		 * @param c
		 * @param g
		 * @param x
		 * @param y
		 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// A disabled component paints the arrow in gray.
			if( c.isEnabled() )
				g.setColor(Color.BLACK);
			else
				g.setColor(Color.GRAY);
			int startX;
			int startY;
			startY = y;
			// Centres the arrow across the component, less 3 pixels. For a width of 20: 20 - 7 - 3
			// = 10, halved to 5, so startX = x + 5.
			startX = x + (c.getWidth() - getIconWidth() - 3) / 2;
			// A triangle 6 wide and 3 high pointing down, drawn inside the 7x4 size reported
			// below.
			g.fillPolygon(new Polygon(new int[] { startX, startX + 6, startX + 3 },
						new int[] { startY, startY, startY + 3 }, 3));
		}

		/**
		 * @inheritDoc
		 * @return
		 */
		public int getIconWidth() {
			return 7;
		}

		/**
		 * @inheritDoc
		 * @return
		 */
		public int getIconHeight() {
			return 4;
		}
	}
