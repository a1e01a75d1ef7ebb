package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

/**
 *	Provide a polygon to simulate an arrow icon
 */
class DownArrowIcon implements Icon {
	final DropDownButton$DropDownButtonUI buttonUi;

	DownArrowIcon(DropDownButton$DropDownButtonUI buttonUi){
		this.buttonUi = buttonUi;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// arrow is grayed out when the button is grayed out
		if(c.isEnabled()){
			g.setColor(Color.BLACK);
		} else{
			g.setColor(Color.GRAY);
		}

		// center the arrow within its container
		x += (c.getWidth() - getIconWidth() - 3) >> 1;
		// A triangle 6 wide and 3 high pointing down, within the 7x4 size reported below.
		g.fillPolygon(new Polygon(new int[]{x, x + 6, x + 3} , new int[]{y, y, y + 3} , 3));
	}

	// fixed dimensions of the arrow
	public int getIconWidth() {
		return 7;
	}

	public int getIconHeight() {
		return 4;
	}
}
