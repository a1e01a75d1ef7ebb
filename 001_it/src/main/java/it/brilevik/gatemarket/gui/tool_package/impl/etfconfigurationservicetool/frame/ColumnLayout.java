package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the components out in rows of the given number of columns, left to right. Each column is as
 * wide as its widest component and each row as high as its highest one, so a label and its field
 * keep their preferred sizes side by side.
 */
class ColumnLayout implements LayoutManager {
	private static final int GAP = 5;
	private final int columns;

	ColumnLayout(int columns) {
		this.columns = columns;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	private int[][] measure(Container parent) {
		int count = parent.getComponentCount();
		int rows = (count + columns - 1) / columns;
		int[] widths = new int[columns];
		int[] heights = new int[rows];
		for (int i = 0; i < count; i++) {
			Dimension d = parent.getComponent(i).getPreferredSize();
			widths[i % columns] = Math.max(widths[i % columns], d.width);
			heights[i / columns] = Math.max(heights[i / columns], d.height);
		}
		return new int[][] { widths, heights };
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		int[][] m = measure(parent);
		Insets in = parent.getInsets();
		int w = in.left + in.right;
		for (int x : m[0]) {
			w += x + GAP;
		}
		int h = in.top + in.bottom;
		for (int y : m[1]) {
			h += y + GAP;
		}
		return new Dimension(w, h);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent) {
		int[][] m = measure(parent);
		Insets in = parent.getInsets();
		int y = in.top;
		for (int row = 0; row < m[1].length; row++) {
			int x = in.left;
			for (int col = 0; col < columns; col++) {
				int i = row * columns + col;
				if (i < parent.getComponentCount()) {
					parent.getComponent(i).setBounds(x, y, m[0][col], m[1][row]);
				}
				x += m[0][col] + GAP;
			}
			y += m[1][row] + GAP;
		}
	}
}
