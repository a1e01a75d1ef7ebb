package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.border.LineBorder;

/**
 * The border that marks the instruments list while the basket must be emptied: an outer line of
 * one colour inside which a line of the other.
 */
class InstrumentsBorder extends LineBorder {

	private final Color inner;

	InstrumentsBorder(int thickness, boolean rounded, JComponent owner, Color outer, Color inner) {
		super(outer, thickness, rounded);
		this.inner = inner;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		super.paintBorder(c, g, x, y, width, height);
		Color previous = g.getColor();
		g.setColor(inner);
		g.drawRect(x + thickness, y + thickness, width - 2 * thickness - 1, height - 2 * thickness - 1);
		g.setColor(previous);
	}
}
