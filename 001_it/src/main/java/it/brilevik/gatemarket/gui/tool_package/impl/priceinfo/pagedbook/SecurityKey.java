package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import java.util.Enumeration;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Keeps a book table's column widths as the user sets them, each under the book's prefix and the column's name, for
 * the window's saved settings and the next columns built.
 */
class SecurityKey implements TableColumnModelListener {

    private final String prefix;

    private final Map widths;

    SecurityKey(String prefix, Map widths) {
        this.prefix = prefix;
        this.widths = widths;
    }

    public void columnMarginChanged(ChangeEvent e) {
        for (Enumeration columns = ((TableColumnModel) e.getSource()).getColumns(); columns.hasMoreElements();) {
            TableColumn column = (TableColumn) columns.nextElement();
            widths.put(prefix + column.getIdentifier(), Integer.valueOf(column.getWidth()));
        }
    }

    public void columnAdded(TableColumnModelEvent e) {
    }

    public void columnRemoved(TableColumnModelEvent e) {
    }

    public void columnMoved(TableColumnModelEvent e) {
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }
}
