/*
 * Renders desk Points in the desk combo box as the text of the matching button in the manager's
 * button grid, so the list shows desk labels instead of coordinates.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class DeskListCellRenderer extends DefaultListCellRenderer {

	Point p;
	String txt;
	final DeskTableManager manager;

	DeskListCellRenderer(DeskTableManager manager) {
		super();
		this.manager = manager;
	}

	public Component getListCellRendererComponent(JList list, Object cellValue, int index, boolean selected, boolean isFocused) {
		p = (Point) cellValue;
		// x and y index the grid set by DeskTableManager.initialize, so a Point outside it throws
		// ArrayIndexOutOfBoundsException.
		txt = manager.buttonArray[p.x][p.y].getText();
		return super.getListCellRendererComponent(list, txt, index, selected, isFocused);
	}

	/**
	 * Reported opaque so the list cell background is painted.
	 */
	public boolean isOpaque() {
		return true;
	}
}
