package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The editing of a split table's input cells (the columns given, with their minimum values): a
 * cell is edited only in read-write mode and by an edit key; and a cell's point (its lower right
 * corner) dragged down or up over the rows of its column marks them, Enter then sends the cell's
 * value to each row marked, Escape drops the marks.
 */
public class PointCellHandler {
    /** How near (pixels) to the lower right corner of a cell a press takes its point. */
    static final int POINT_SIZE = 5;

    final SplitTable table;
    private final Bindings bindings;
    private final EditableToolHost host;
    private final Map columns;

    /** The column and the row key of the cell whose point is dragged, its value, the rows marked. */
    private String pointColumn;
    private Object pointKey;
    private Object pointValue;
    private final Set marked = new LinkedHashSet();

    public PointCellHandler(SplitTable table, Bindings bindings, EditableToolHost host, Map columns) {
        this.table = table;
        this.bindings = bindings;
        this.host = host;
        this.columns = columns;
        GTable[] parts = {table.getFixedTable(), table.getScrollableTable()};
        table.getFixedTable().addMouseListener(new TablePressListener2(this));
        table.getScrollableTable().addMouseListener(new TablePressListener1(this));
        table.getFixedTable().addMouseMotionListener(new TableMotionListener1(this));
        table.getScrollableTable().addMouseMotionListener(new TableMotionListener2(this));
        parts[0].addKeyListener(new TableKeyAdapter1(this));
        parts[1].addKeyListener(new TableKeyAdapter2(this));
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] instanceof CellEditHandler) {
                ((CellEditHandler) parts[i]).iniPointCellHandler(this);
            }
        }
    }

    /** True for a column whose cells it edits. */
    public boolean handles(String column) {
        return columns.containsKey(column);
    }

    /** The minimum value of a handled column (null when it has none). */
    public Object getMinValue(String column) {
        return columns.get(column);
    }

    /** Starts the editing of the cell when the table is in read-write mode, its column handled, by an edit key or a mouse. */
    public boolean handleEdit(int row, int column, GTable gTable, EventObject e) {
        String columnId = String.valueOf(gTable.getColumnModel().getColumn(column).getIdentifier());
        if (!bindings.isReadWriteMode() || !columns.containsKey(columnId) || pointColumn != null) {
            return false;
        }
        if (e instanceof KeyEvent && !bindings.isEditEvent((KeyEvent) e)) {
            return false;
        }
        return ((CellEditHandler) gTable).superEditCellAt(row, column, e);
    }

    /** True for a row marked by the drag of a point in that column. */
    public boolean isMarked(Object rowKey, String column) {
        return column.equals(pointColumn) && (marked.contains(rowKey) || rowKey.equals(pointKey));
    }

    /** A press on a handled cell's point starts its drag; any other press drops the marks. */
    public void handleMousePressed(MouseEvent e, GTable gTable) {
        int row = gTable.rowAtPoint(e.getPoint());
        int column = gTable.columnAtPoint(e.getPoint());
        if (isOnPoint(e, gTable, row, column)) {
            host.closeEditors();
            pointColumn = String.valueOf(gTable.getColumnModel().getColumn(column).getIdentifier());
            pointKey = gTable.getRowController().convertRowViewToRowKey(row);
            pointValue = bindings.getRequestingValueFor(pointKey, pointColumn);
            if (pointValue == null) {
                pointValue = gTable.getValueAt(row, column);
            }
            marked.clear();
            table.repaint();
        } else {
            clearPoint();
        }
    }

    /** The cursor shows when it is over a handled cell's point. */
    public void handleMouseMoved(MouseEvent e, GTable gTable) {
        int row = gTable.rowAtPoint(e.getPoint());
        int column = gTable.columnAtPoint(e.getPoint());
        gTable.setCursor(isOnPoint(e, gTable, row, column) ? Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR)
                : Cursor.getDefaultCursor());
    }

    /** Dragging a point marks the rows from its cell to the one under the mouse. */
    public void handleMouseDragged(MouseEvent e, GTable gTable) {
        if (pointColumn == null) {
            return;
        }
        int row = gTable.rowAtPoint(e.getPoint());
        int from = gTable.getRowController().convertRowKeyToRowView(pointKey);
        if (row == -1 || from == -1) {
            return;
        }
        marked.clear();
        for (int r = Math.min(row, from); r <= Math.max(row, from); r++) {
            Object key = gTable.getRowController().convertRowViewToRowKey(r);
            if (!key.equals(pointKey)) {
                marked.add(key);
            }
        }
        table.repaint();
    }

    /** Enter sends the point's value to the rows marked; Escape drops the marks. */
    public void handleKeyPressed(KeyEvent e) {
        if (pointColumn == null) {
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_ENTER && !marked.isEmpty()) {
            if (bindings.chkMandatoryOk(pointColumn, pointValue, false)) {
                bindings.syncSendStart();
                Object[] keys = marked.toArray();
                for (int i = 0; i < keys.length; i++) {
                    bindings.sendReq(keys[i], pointColumn, pointValue);
                }
                bindings.resetSyncSendBuf();
            }
            clearPoint();
            e.consume();
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            clearPoint();
            e.consume();
        }
    }

    /** Drops the point and its marks. */
    public void clearPoint() {
        if (pointColumn == null) {
            return;
        }
        pointColumn = null;
        pointKey = null;
        pointValue = null;
        marked.clear();
        table.repaint();
    }

    private boolean isOnPoint(MouseEvent e, GTable gTable, int row, int column) {
        if (row == -1 || column == -1 || !bindings.isReadWriteMode()
                || !columns.containsKey(String.valueOf(gTable.getColumnModel().getColumn(column).getIdentifier()))) {
            return false;
        }
        Rectangle cell = gTable.getCellRect(row, column, false);
        return e.getX() >= cell.x + cell.width - POINT_SIZE && e.getY() >= cell.y + cell.height - POINT_SIZE;
    }
}
