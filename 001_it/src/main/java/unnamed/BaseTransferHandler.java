package unnamed;

import java.awt.Point;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.BookTableFormatter;
import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * Drag and drop of a table's cells from one row to another: it keeps the dragged row's key, the
 * column a drop must land in and the model's column of each side (Boolean.TRUE bid, FALSE ask);
 * a drop hands the target row's price, the source row's and the side to the listener. Run as a
 * remover, it lets go of all of them.
 */
public class BaseTransferHandler extends TransferHandler implements Runnable {

    protected Persistable listener;
    protected String destinationColumn;
    protected Map map;
    protected Object rowKey;

    public BaseTransferHandler(Persistable listener, String destinationColumn, Map map) {
        this.listener = listener;
        this.destinationColumn = destinationColumn;
        this.map = map;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    /** The column a drag starts from, which a drop must land in. */
    public void setColumnName(String columnName) {
        this.destinationColumn = columnName;
    }

    /** The dragged row's price on the dragged column's side, the level the listener is told of (its key is kept for the drop checks). */
    protected String getSourceKey(JComponent c) {
        GTable table = (GTable) c;
        int row = table.getSelectedRow();
        rowKey = row < 0 ? null : table.getRowController().convertRowViewToRowKey(row);
        Boolean bid = BookTableFormatter.getColumnSide(destinationColumn);
        return rowKey == null || bid == null ? null : BookTableFormatter.priceOf(table, rowKey, bid.booleanValue());
    }

    /** A drop of info = {source price, column}: the price of the target row (its own on the column's side, else the row's). */
    protected void pasteData(JComponent c, Object data) {
        Object[] info = (Object[]) data;
        Point point = c.getMousePosition();
        if (point == null || listener == null) {
            return;
        }
        GTable table = (GTable) c;
        int dropRow = table.rowAtPoint(point);
        if (dropRow < 0) {
            return;
        }
        Object dropKey = table.getRowController().convertRowViewToRowKey(dropRow);
        Boolean bid = BookTableFormatter.getColumnSide((String) info[1]);
        if (bid == null) {
            return;
        }
        Object price = BookTableFormatter.priceOf(table, dropKey, bid.booleanValue());
        listener.onFieldUpdate(price, info[0], bid.toString(), "Price");
    }

    @Override
    protected void exportDone(JComponent source, java.awt.datatransfer.Transferable data, int action) {
        clearCopyState(source, action == MOVE);
    }

    /** A drag or copy has ended: its source row is forgotten. */
    public void clearCopyState(JComponent c, boolean moved) {
        rowKey = null;
    }

    @Override
    public void run() {
        listener = null;
        map = null;
        rowKey = null;
    }
}
