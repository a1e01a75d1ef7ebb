package it.brilevik.gatemarket.gui.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTable;

/**
 * The mouse of a quoting table whose cells a component sets (QuotingBase): a drag that starts with
 * Ctrl on a cell fills the cells from there to the cell where the button is released with the
 * first cell's value, each handed to the component. Other presses and drags are the table's own.
 */
public class MouseHandlerFactory {

	private final JTable table;

	private QuotingBase target;

	private int startRow = -1;

	private int startColumn = -1;

	private final MouseAdapter handler = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			startRow = -1;
			if (e.isControlDown() && target != null) {
				startRow = table.rowAtPoint(e.getPoint());
				startColumn = table.columnAtPoint(e.getPoint());
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			int row = table.rowAtPoint(e.getPoint());
			int column = table.columnAtPoint(e.getPoint());
			if (startRow < 0 || startColumn < 0 || row < 0 || column < 0) {
				return;
			}
			Object value = table.getValueAt(startRow, startColumn);
			for (int r = Math.min(row, startRow); r <= Math.max(row, startRow); r++) {
				for (int c = Math.min(column, startColumn); c <= Math.max(column, startColumn); c++) {
					if (table.isCellEditable(r, c)) {
						target.setCellValue(table, value, r, c, true);
					}
				}
			}
			startRow = -1;
			table.repaint();
		}
	};

	public MouseHandlerFactory(JTable table) {
		this.table = table;
	}

	/** The component that takes the values filled. */
	public void attach(QuotingBase target) {
		this.target = target;
	}

	public MouseListener getMouseListener() {
		return handler;
	}

	public MouseMotionListener getMouseMotionListener() {
		return handler;
	}
}
