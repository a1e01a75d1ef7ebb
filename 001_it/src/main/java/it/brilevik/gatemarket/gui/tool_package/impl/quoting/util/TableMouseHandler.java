package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import it.brilevik.gatemarket.gui.util.TableSupport;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;

/**
 * TableSupport bound to the given table. Its mouse fills a column: the value of the cell pressed is handed, once the mouse is dragged down
 * or up that column and released, to the table's quoting components for each cell passed (each
 * decides whether its cell takes it). While dragging, the table shows the selection cursor.
 */
public class TableMouseHandler extends TableSupport {

    private final List components = new ArrayList();

    private final MouseAdapter handler = new FillHandler();

    private int startRow = -1, column = -1, endRow = -1;

    public TableMouseHandler(JTable parent) {
	super(parent);
    }

    public void addQuotingComponent(QuotingComponent component) {
	if (!components.contains(component))
	    components.add(component);
    }

    public void removeQuotingComponent(QuotingComponent component) {
	components.remove(component);
    }

    public MouseAdapter getMouseHandler() {
	return handler;
    }

    public MouseAdapter getMouseMotionHandler() {
	return handler;
    }

    private final class FillHandler extends MouseAdapter {

	@Override
	public void mousePressed(MouseEvent e) {
	    startRow = endRow = table.rowAtPoint(e.getPoint());
	    column = table.columnAtPoint(e.getPoint());
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	    if (startRow == -1 || column == -1)
		return;
	    int row = table.rowAtPoint(e.getPoint());
	    if (row != -1 && row != startRow) {
		endRow = row;
		table.setCursor(SELECTION_CURSOR);
	    }
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	    if (startRow != -1 && column != -1 && endRow != startRow) {
		Object value = table.getValueAt(startRow, column);
		int step = endRow > startRow ? 1 : -1;
		for (int row = startRow + step; row != endRow + step; row += step) {
		    for (Iterator i = new ArrayList(components).iterator(); i.hasNext();)
			((QuotingComponent) i.next()).setCellValue(table, value, row, column, true);
		}
	    }
	    table.setCursor(Cursor.getDefaultCursor());
	    startRow = endRow = column = -1;
	}
    }
}
