package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * Line border that additionally paints a small raised mark near the bottom-right corner in a second color. Also
 * builds the selection borders for table cells.
 */

public class TwoToneBorder extends LineBorder {

	Color endColor;

	public void setEndColor(Color col) {
		endColor = col;
	}

	public TwoToneBorder(Color color, Color endColor) {
		super(color);
		setEndColor(endColor);
	}

	public TwoToneBorder(Color color, Color endColor, int thickness) {
		super(color, thickness);
		setEndColor(endColor);
	}

	public TwoToneBorder(Color color, Color endColor, int thickness, boolean roundedCorners) {
		super(color, thickness, roundedCorners);
		setEndColor(endColor);
	}

	/**
	 * Paints the line border, then clears an area near the bottom-right corner and fills it with a raised
	 * rectangle in the end color.
	 * 
	 * @param c
	 *            the component for which this border is being painted
	 * @param g
	 *            the paint graphics
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		super.paintBorder(c, g, x, y, width, height);

		g.setColor(endColor);
		// Coordinates come from width and height only, ignoring x and y, and the fill spans past
		// the component's edges. With thickness 2 on a 100x20 border the cleared area starts at
		// (94, 14). The clear happens before the fill so the mark sits on the background rather
		// than over the line.
		g.clearRect(width - 3 * thickness, height - 3 * thickness, width + 3 * thickness, height + 3
				* thickness);
		g.fill3DRect(width - 2 * thickness, height - 2 * thickness, width + 2 * thickness, height + 2
				* thickness, true);

	}

	/**
	 * Create a selection border to be used by the rendered cells on a JTable Component.
	 * 
	 * @param color
	 * @param modelRow
	 * @param modelColumn
	 * @param roundedCorners
	 * @param table
	 * @return The generated Border, or null if the cell is not in a selected state
	 */

	public static Border createSelectionBorder(Color color, int modelRow, int modelColumn,
			boolean roundedCorners, GTable table) {
		// Is the cell selected
		if (!table.isCellSelected(modelRow, modelColumn)) {
			return null;
		}
		int red = color.getRed();
		int green = color.getGreen();
		int blue = color.getBlue();
		// Inverts each channel to get the selection color, for example (200, 50, 0) becomes (55,
		// 205, 255).
		Color selection = new Color(255 - red, 255 - green, 255 - blue);
		// Cell selection?
		if (table.getCellSelectionEnabled()) {
			Border tbLine = null;
			if (roundedCorners) {
				tbLine = new TwoToneBorder(selection, selection, 2);
			} else {

				tbLine = BorderFactory.createMatteBorder(2, 2, 2, 2, selection);
			}
			return tbLine;
		} else {
			// Row selection?
			if (roundedCorners) {
				return new TwoToneBorder(selection, selection, 2);
			}
			// Get the current state of the selection model for the table
			ListSelectionModel rsm = table.getSelectionModel();

			// Get the indices of the first and last selected rows
			int firstRow;
			// No selected row means no border, even though the cell was reported selected above.
			if ((firstRow = rsm.getMinSelectionIndex()) == -1) {
				return null;
			}
			int lastRow = rsm.getMaxSelectionIndex();

			// these are the selected column indices in the view, not in the
			// model
			ListSelectionModel csm = table.getColumnModel().getSelectionModel();
			// The names are swapped on purpose: "first" holds the maximum index and "last" the
			// minimum. The edge tests below rely on this, with lastColumn taking the left edge and
			// firstColumn the right edge.
			int firstColumn = csm.getMaxSelectionIndex();
			int lastColumn = csm.getMinSelectionIndex();

			// Without cell selection the whole row is selected: span all columns
			if (!table.getCellSelectionEnabled()) {
				lastColumn = 0;
				firstColumn = table.getColumnCount() - 1;
			}

			// Depending on the specified cell's row/column position
			// and the range of selected rows/columns,
			// obtain a border with the appopriate matte.

			// Is this a single row selection
			if (firstRow == lastRow) {
				// In a single selected row the left cell gets the left edge and the right cell
				// gets the right edge. All cells get the top and bottom edges.
				if (modelColumn == lastColumn)
					return BorderFactory.createMatteBorder(2, 2, 2, 0, selection);
				if (modelColumn == firstColumn)
					return BorderFactory.createMatteBorder(2, 0, 2, 2, selection);
				return BorderFactory.createMatteBorder(2, 0, 2, 0, selection);
			}

			// Is this a single column selection
			if (lastColumn == firstColumn) {
				if (modelRow == firstRow)
					return BorderFactory.createMatteBorder(2, 2, 0, 2, selection);
				if (modelRow == lastRow)
					return BorderFactory.createMatteBorder(0, 2, 2, 2, selection);
				return BorderFactory.createMatteBorder(0, 2, 0, 2, selection);
			}

			// Otherwise it is a multiselction of Cells more than one column
			// Are we on the top row of the selection
			if (modelRow == firstRow) {
				if (modelColumn == lastColumn)
					return BorderFactory.createMatteBorder(2, 2, 0, 0, selection);
				if (modelColumn == firstColumn)
					return BorderFactory.createMatteBorder(2, 0, 0, 2, selection);

				return BorderFactory.createMatteBorder(2, 0, 0, 0, selection);
			}

			// Are we on the bottom row of the selection
			if (modelRow == lastRow) {
				if (modelColumn == lastColumn)
					return BorderFactory.createMatteBorder(0, 2, 2, 0, selection);
				if (modelColumn == firstColumn)
					return BorderFactory.createMatteBorder(0, 0, 2, 2, selection);

				return BorderFactory.createMatteBorder(0, 0, 2, 0, selection);
			}

			// Are we on a middle row of the selection
			if (modelColumn == lastColumn)
				return BorderFactory.createMatteBorder(0, 2, 0, 0, selection);
			if (modelColumn == firstColumn)
				return BorderFactory.createMatteBorder(0, 0, 0, 2, selection);

			return BorderFactory.createMatteBorder(0, 0, 0, 0, selection);
		}
	}
}
