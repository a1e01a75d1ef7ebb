package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import unnamed.TextSource;

/**
 * A search controller to be used when searching and highlighting
 * values appearing in table. <br> Searched values are set through a column name
 * and matching is performed on a substring of the cell value.
 *
 */
public class TableSearchController implements SearchListener {
    private static final String EMPTY_TEXT = "";
    private ConfigurableTable table;
    private SearchDialog dialog;
    private int position;
    private String searchColumn;
    private Rectangle lastMatchBounds;
    protected Set searchableColumns;
    private ContainerSettings containerSettings;
    private TextSource textSettings;
    private MessageDialog notFoundPopup;

    /**
     * Creates a controller for a specific table.
     *
     * @param table table
     * @param cs    container
     * @param ts    text source
     */
    public TableSearchController(ConfigurableTable table, ContainerSettings cs, TextSource ts) {
        this.table = table;
        containerSettings = cs;
        textSettings = ts;
        searchableColumns = new HashSet();

        lastMatchBounds = new Rectangle();
        // -1 means "before the first row", so the first downward search begins at row 0.
        position = -1;
    }

    private void ensureDialog() {
        if (dialog != null) {
            return;
        }

        Component c = table.getParent();

        // Walks up the parents to the enclosing Frame; if none is found, the dialog is created
        // with a null owner.
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }

        dialog = new SearchDialog((Frame) c, containerSettings, textSettings);
        dialog.setSearchListener(this);

        notFoundPopup = new MessageDialog(dialog, containerSettings, textSettings);
    }

    /**
     * Hide search dialog on cancel.
     */
    @Override
    public void cancel() {
        ensureDialog();
        dialog.setVisible(false);
    }

    /**
     * Search in current column for given value.
     *
     * @param o    value to search for
     * @param down search down, else it will search up
     * @param mode case match
     */
    @Override
    public void search(Object o, boolean down, boolean mode) {
        ensureDialog();

        boolean matched = false;
        String value = (String) o;
        String result = null;

        // A null search text becomes empty, and the empty string matches the first row checked.
        if (value == null) {
            value = EMPTY_TEXT;
        }

        // apply case to filter and value
        if (!mode) {
            // Without match case, text and cell are both lowercased with the settings locale so
            // that the two sides agree.
            value = value.toLowerCase(containerSettings.getLocale());
        }

        // Wraps around: after the last match downward, the search restarts from the top; upward
        // from before row 0 it restarts from the bottom.
        if (down && position >= table.getRowCount()) {
            position = -1;
        }

        if (!down && position < 0) {
            position = table.getRowCount();
        }

        int col = table.getColumnIndexByKey(searchColumn);

        while (!matched) {
            // move position to new start, search values after
            if (down) {
                position++;
            } else {
                position--;
            }

            // Reaching either end stops the search without wrapping; position is then left past
            // the end, so the next search in that direction wraps.
            if (position < 0 || position >= table.getRowCount()) {
                break;
            }

            // Cells must hold Strings or null; other values fail this cast.
            result = (String) table.getValueAt(position, col);

            if (result == null) {
                result = EMPTY_TEXT;
            }

            if (!mode) {
                result = result.toLowerCase(containerSettings.getLocale());
            }

            if (result.indexOf(value) != -1) {
                matched = true;
            }
        }

        table.getSelectionModel().clearSelection();
        table.getColumnModel().getSelectionModel().clearSelection();

        if (!matched) {
            // show popup
            Point dlgLoc = dialog.getLocationOnScreen();
            Rectangle rect = dialog.getBounds();
            // Half the dialog size; e.g. a 300x120 dialog at (100,50) centers a 100x40 popup at
            // (200,90).
            int x = (int) (rect.getMaxX() - rect.getMinX()) / 2;
            int y = (int) (rect.getMaxY() - rect.getMinY()) / 2;
            notFoundPopup.setLocation(x + (int) dlgLoc.getX() - notFoundPopup.getWidth() / 2,
                    y + (int) dlgLoc.getY() - notFoundPopup.getHeight() / 2);
            notFoundPopup.setVisible(true);
        } else {
            // select new row
            table.getSelectionModel().setSelectionInterval(position, position);
            table.getColumnModel().getSelectionModel().setSelectionInterval(col, col);
            lastMatchBounds = table.getCellRect(position, col, false);
            table.scrollRectToVisible(lastMatchBounds);
        }
    }

    /**
     * Start search dialog for a given column.
     *
     * @param column     column key to search for value
     * @param columnName dialog title, column name to use in dialog title
     */
    public void beginSearch(String column, String columnName) {
        ensureDialog();
        dialog.setColumnName(columnName);
        dialog.setVisible(true);
        // Resets the search to start again from the top for the new column.
        searchColumn = column;
        position = -1;
    }

    /**
     * Returns whether the column is enabled to search.
     *
     * @param key column key to search for value
     *
     * @return true if column is searchable
     */
    public boolean isSearchable(String key) {
        return searchableColumns.contains(key);
    }

    /**
     * Set whether a column in this table is searchable.
     *
     * @param columnKey column key to search for value
     * @param visible   if true the column is added as searchable, else it
     *                  is removed
     */
    public void setSearchable(String columnKey, boolean visible) {
        if (visible) {
            searchableColumns.add(columnKey);
        } else {
            searchableColumns.remove(columnKey);
        }
    }

    /**
     * Reset all values to null.
     */
    public void destroy() {
        table = null;

        if (dialog != null) {
            dialog.destroy();
            dialog = null;
        }

        if (searchableColumns != null) {
            searchableColumns.clear();
            searchableColumns = null;
        }
    }
}
