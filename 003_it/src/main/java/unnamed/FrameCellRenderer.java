/*
 * Renders frame table cells: column 0 shows the frame's title and icon, column 3 the label of the
 * desk's button, and other columns their toString, with theme colours for selected cells and
 * alternating backgrounds for even and odd rows.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.util.ColorTheme;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class FrameCellRenderer extends DefaultTableCellRenderer {

	final DeskTableManager manager;

	FrameCellRenderer(DeskTableManager manager) {
		super();
		this.manager = manager;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int col) {

		//traduzione colonna
		col = table.convertColumnIndexToModel(col);
		if (value != null) {
			if (col == 0) {
				setValue(((ToolFrame) value).getTitle());
				setIcon(((ToolFrame) value).getIcon());
			} else if (col == 3) {
				// The Point indexes the manager's button grid, so initialize must already have
				// run.
				setValue(manager.buttonArray[((Point) value).x][((Point) value).y].getText());
				setIcon(null);
			} else {
				setValue(value.toString());
				setIcon(null);
			}
			// Colori
			if (isSelected) {
				setBackground(ColorTheme.getColor("Table.selectedCellBackground"));
				setForeground(ColorTheme.getColor("Table.selectedCellForeground"));
			} else {
				setForeground(ColorTheme.getColor("Table.cellForeground"));
				// Uses the view row: row 0 takes the even background, row 1 the odd, and so on.
				if (row % 2 == 0) {
					setBackground(ColorTheme.getColor("Table.evenCellBackground"));
				} else {
					setBackground(ColorTheme.getColor("Table.oddCellBackground"));
				}
			}
		} else {
			// Null cells change no colours, so they keep those left by the previous cell painted.
			setValue(null);
			setIcon(null);
		}
		return this;
	}

	public boolean isOpaque() {
		return true;
	}

	/**
	 * No-ops so stamping a cell triggers no layout or repaint work.
	 */
	public void invalidate() {}

	public void repaint() {}

}
