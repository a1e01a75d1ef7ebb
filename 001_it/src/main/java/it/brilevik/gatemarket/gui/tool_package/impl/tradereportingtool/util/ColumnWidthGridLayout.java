/*
 * A GridLayout variant that sizes columns and rows independently. Each column is as wide as its
 * widest component and each row as tall as its tallest, instead of every cell being equal.
 * Components are assigned to cells row by row. The preferred and minimum sizes sum these widths
 * and heights and add gaps and insets. layoutContainer first scales each preferred size by the
 * ratio of the container's actual size to its preferred size, takes the same per-column and
 * per-row maxima, and then sets every component's bounds.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.util;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

class ColumnWidthGridLayout extends GridLayout {
	
	final IconsPanel parent;
	public ColumnWidthGridLayout(IconsPanel parent) {
		// One row with a column count of 0 means the column count is derived from the component
		// count, so all components sit in a single line.
		this(parent, 1, 0, 0, 0);
	}
	
	public ColumnWidthGridLayout(IconsPanel parent, int rows, int columns) {
		this(parent, rows, columns, 0, 0);
	}
	
	public ColumnWidthGridLayout(IconsPanel parent, int rows, int columns, int hgap, int vgap) {
		super(rows, columns, hgap, vgap);
		this.parent = parent;
	}
	
	/**
	 * Per-column preferred layout
	 */
	public Dimension preferredLayoutSize(Container container) {
		Dimension dimension;
		synchronized (container.getTreeLock()) {
			Insets insets = container.getInsets();
			int componentCount = container.getComponentCount();
			int derivedRows = getRows();
			int derivedColumns = getColumns();
			if (derivedRows > 0) {
				// Rows take priority as in GridLayout: the column count is the ceiling of
				// components divided by rows, e.g. 7 components in 3 rows give (7 + 2) / 3 = 3
				// columns.
				derivedColumns = (componentCount + derivedRows - 1) / derivedRows;
			} else {
				// Only reached when rows is 0, which GridLayout allows only together with a
				// non-zero column count, so this division has a valid divisor.
				derivedRows = (componentCount + derivedColumns - 1) / derivedColumns;
			}
			int[] arrayOfColumnWidth = new int[derivedColumns];
			int[] arrayOfRowHeight = new int[derivedRows];
			for (int i = 0; i < componentCount; i++) {
				// Component i sits in row i / columns and column i % columns, filling row by row;
				// e.g. with 3 columns, component 4 is in row 1, column 1.
				int j = i / derivedColumns;
				int k = i % derivedColumns;
				Dimension componentSize = container.getComponent(i).getPreferredSize();
				if (arrayOfColumnWidth[k] < componentSize.width) {
					arrayOfColumnWidth[k] = componentSize.width;
				}
				if (arrayOfRowHeight[j] < componentSize.height) {
					arrayOfRowHeight[j] = componentSize.height;
				}
			}
			int width = 0;
			for (int q = 0; q < derivedColumns; q++) {
				width += arrayOfColumnWidth[q];
			}		
			int height = 0;
			for (int q = 0; q < derivedRows; q++) {
				height += arrayOfRowHeight[q];
			}
			// Gaps lie only between cells, hence (columns - 1) and (rows - 1) gaps.
			dimension = new Dimension((insets.left + insets.right) + width + (
					(derivedColumns - 1) * getHgap()), (insets.top + insets.bottom)
					+ height + ((derivedRows - 1) * getVgap()));
		}
		return dimension;
	}

	/**
	 * Per-column minimum layout
	 */
	public Dimension minimumLayoutSize(Container container) {
		System.err.println("minimumLayoutSize");
		Dimension d;
		synchronized (container.getTreeLock()) {
			Insets insets = container.getInsets();
			int componentCount = container.getComponentCount();
			int derivedRows = getRows();
			int derivedColumns = getColumns();
			if (derivedRows > 0) {
				derivedColumns = (componentCount + derivedRows - 1) / derivedRows;
			} else {
				derivedRows = (componentCount + derivedColumns - 1) / derivedColumns;
			}
			int[] arrayOfColumnWidth = new int[derivedColumns];
			int[] arrayOfRowHeight = new int[derivedRows];
			for (int i = 0; i < componentCount; i++) {
				int j = i / derivedColumns;
				int k = i % derivedColumns;
				// Same cell arithmetic as preferredLayoutSize, but each column and row takes the
				// largest minimum size instead of the largest preferred size.
				Dimension componentSize = container.getComponent(i).getMinimumSize();
				if (arrayOfColumnWidth[k] < componentSize.width) {
					arrayOfColumnWidth[k] = componentSize.width;
				}
				if (arrayOfRowHeight[j] < componentSize.height) {
					arrayOfRowHeight[j] = componentSize.height;
				}
			}	
			int width = 0;
			for (int q = 0; q < derivedColumns; q++) {
				width += arrayOfColumnWidth[q];
			}		
			int height = 0;
			for (int q = 0; q < derivedRows; q++) {
				height += arrayOfRowHeight[q];
			}
			d = new Dimension((insets.left + insets.right) + width + (
					(derivedColumns - 1) * getHgap()), (insets.top + insets.bottom)
					+ height + ((derivedRows - 1) * getVgap()));
		}
		return d;
	}

	/**
	 * Per-column layout
	 */
	public void layoutContainer(Container container) {
		synchronized (container.getTreeLock()) {
			Insets insets = container.getInsets();
			int componentCount = container.getComponentCount();
			int derivedRows = getRows();
			int derivedCols = getColumns();
			// Returning here before the grid is derived avoids a zero column count, which would
			// later be used as a divisor.
			if (componentCount == 0) {
				return;
			}
			if (derivedRows > 0) {
				derivedCols = (componentCount + derivedRows - 1) / derivedRows;
			} else {
				derivedRows = (componentCount + derivedCols - 1) / derivedCols;
			}
			int hgap = getHgap();
			int vgap = getVgap();

			// The actual size divided by this preferred size gives the scaling ratios, e.g. a
			// container 300 wide whose preferred width is 200 gives xRatio 1.5, so a component 40
			// wide is counted as 60.
			Dimension pref = preferredLayoutSize(container);

			// Resizing ratio
			double xRatio = (1.0 * container.getWidth())/pref.width;
			double yRatio = (1.0 * container.getHeight())/pref.height;

			int[] arrayOfColumnWidth = new int[derivedCols];
			int[] arrayOfRowHeight = new int[derivedRows];
			for (int i = 0; i < componentCount; i++) {
				int j = i / derivedCols;
				int k = i % derivedCols;
				Dimension componentSize = container.getComponent(i)
						.getPreferredSize();
				// scale wrt resized ratio
				componentSize.width = (int) (xRatio*componentSize.width);
				// Casting to int truncates, so the scaled cells can add up to a few pixels less
				// than the container.
				componentSize.height = (int) (yRatio*componentSize.height);

				if (arrayOfColumnWidth[k] < componentSize.width) {
					arrayOfColumnWidth[k] = componentSize.width;
				}
				if (arrayOfRowHeight[j] < componentSize.height) {
					arrayOfRowHeight[j] = componentSize.height;
				}
			}

			// Placement loops over columns and then rows, but the index w * columns + q maps back
			// to the same row-major order used when measuring.
			int x = insets.left;		
			for (int q = 0; q < derivedCols; q++) {
				int y = insets.top;
				for (int w = 0; w < derivedRows; w++) {
					int rowCol = w * derivedCols + q;
					// A last row that is only partly filled has no component at some indices;
					// these are skipped while y still advances.
					if (rowCol < componentCount) {
						container.getComponent(rowCol).setBounds(x, y,
								arrayOfColumnWidth[q], arrayOfRowHeight[w]);
					}
					y += arrayOfRowHeight[w] + vgap;
				}
				x += arrayOfColumnWidth[q] + hgap;
			}
		}
	}
}
