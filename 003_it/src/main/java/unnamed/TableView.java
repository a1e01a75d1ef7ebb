/*
 * Declares the operations a table component offers to its menus and dialogs: column lookup,
 * visibility and hiding, filtering, sorting, selection, cell access, formatting, listeners and
 * layout restore. It holds no state or code of its own beyond two int constants. Many methods take
 * an int mode next to a column key, and most address columns by String key. A few, such as
 * getCellString, getCellText and getColumnName2, take int indexes instead.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.CellStyle;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnGroup;
import it.brilevik.gatemarket.gui.ui.table.FilterableTable;
import it.brilevik.gatemarket.gui.ui.table.RowChangeFilter;
import it.brilevik.gatemarket.gui.ui.table.RowData;
import it.brilevik.gatemarket.gui.ui.table.RowFilter;
import it.brilevik.gatemarket.gui.ui.table.SortableTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.util.List;
import java.util.Map;

import javax.swing.ListSelectionModel;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/** represents the behaviour of the table itself */
public interface TableView {
    // modes
    final static int MODE_NONE = 0;
    /**
     * Interface fields are implicitly public, static and final, so the modifiers on these
     * constants change nothing.
     */
    final static int MODE_SINGLE = 1;

    public void destroy();

    public CellStyle getFormatSettings();

    public Component getHeaderComponent();

    /**
     * One of several methods that take an int mode; the interface itself does not restrict its
     * values.
     */
    public JTableHeader getHeaderAt(int mode);

    public String getColumnKey();

    public String getColumnTitle(String column);

    public void expandAll();

    public void collapseAll();

    /**
     * Moves a column between two int positions; the name ends in 2 and is used as it stands.
     */
    void moveColumn2(int x, int y, int mode);

    void refreshTable();

    int getRowCount();

    /**
     * Looks up a cell by row index and column key, whereas getCellString and getCellText take two
     * int indexes.
     */
    public Object getCellValue(int row, String columnName);

    public boolean isColumnVisible(String column);

    void applyQuickFilter(String column);

    public void firePropertyChange(String actionName, Object l, Object state);

    /**
     * The quick-filter remove listeners call a method of this signature with null and with a
     * one-element list of column keys.
     */
    public void applyFilters(final List columnKeys);

    /**
     * The quick-filter entry treats the result as possibly null and checks column keys with
     * containsKey, so callers must handle both an empty map and null.
     */
    public Map getActiveFilters();

    public void clearFilters();

    public void resetView();

    /**
     * The boolean is the only flag on this lookup; what it changes is up to the implementation.
     */
    public Rectangle getCellBounds(int row, String column, boolean steady);

    public void scrollRectToVisible(Rectangle hide);

    public void setRowSelectionAllowed(boolean allow);

    public void updateLayout();

    public void setCellSelectionEnabled(boolean enable);

    public void clearSelection();

    public void setFilter(String column, String filter);

    public void requestFocus();

    public void addKeyListener(KeyListener l);

    public void clearAllSelection();

    public int rowAtPoint(Point point);

    public int[] getSelectedRows();

    public FilterableTable getRowRenderer();

    public FilterableTable getColumnRenderer();

    public void addMouseListener(MouseListener l);

    public void setRowSelectionInterval(int a, int b);

    public void clearSortOrder();

    public void resetColumns();

    public List getVisibleColumns();

    public RowData getColumnModel2();

    public void setColumnModel2(RowData columns);

    public RowFilter[] getAllColumns();

    public void setAllColumns(RowFilter[] columns);

    public String getColumnName2(int column);

    /**
     * Returns a raw List; element types are not fixed by the interface for this or any other List
     * or Map here.
     */
    public List getSortedRows(int mode);

    public void setColumnEditor(String column, ColumnEditor editor);

    public void setSortOrder(List order);

    public List getHiddenColumns();

    public void setColumnHidden(String hidden, boolean reference);

    public void addColumnListener(int mode, TableColumnModelListener listener);

    void removeColumnListener(int mode, TableColumnModelListener listener);

    public List getFilteredRows(int mode);

    public SortableTableModel getColumnInfo(String column, int mode);

    void showColumn(String k);

    public int getSelectedColumnCount();

    int getSelectedRowCount();

    int getColumnWidth(String column, int mode);

    public void setMovable(boolean state);

    List getRowsInRange(int mode);

    public int getSelectedRow();

    /**
     * Interface methods are implicitly public and abstract, so adding those modifiers here and
     * below changes nothing.
     */
    public abstract TableColumn getColumn(Object column);

    public abstract void setColumnWidth(int mode, int width);

    public abstract int getSelectedColumn();

    public abstract void revalidateTable();

    public abstract void addColumnChangeListener(int mode, String name,
        PropertyChangeListener column);

    public abstract void removeColumnChangeListener(int mode, String column,
        PropertyChangeListener listener);

    public abstract void sort(List columns);

    public abstract TableColumn getColumnByName(String key, int mode);

    public abstract void addColumn2(String key, String id, TableColumn column,
        int mode);

    public abstract void setColumnRenderer(String key,
        SortableTableModel columnEditor, int mode);

    public abstract void setColumnValue(String column, Object value);

    public abstract void setColumnOption(String column, Object option, int mode);

    /**
     * The return type is written fully qualified; it is the same String type as elsewhere.
     */
    public abstract java.lang.String getCellString(int row, int column);

    public abstract String getCellText(int row, int column);

    public abstract void setSortable(boolean proc);

    public abstract TableColumn getColumnAt(int column, int row);

    void setColumnFormat(String column, Format clazz);

    public ListSelectionModel getSelectionModel();

    public void setValueAt2(Object obj, String column);

    public List getSelectedValues();

    public TableModel getModel();

    public void setSortingEnabled(boolean b);

    void setSelectionInterval(int a, int b);

    public abstract void setFont(Font font);

    public abstract Object getRowValue(int row);

    void addRowSelectionInterval(int a, int b);

    void addSelectionInterval(int a, int b);

    void setColumnColor(String column, Color reference);

    void setColumnBackground(String column, Color reference);

    /**
     * Despite the name, this returns a Format chosen for a value and a column key, not formatted
     * text.
     */
    Format formatValue(Object value, String column);

    void removeItem(RowFilter column);

    void setGroup(ColumnGroup model, String column);

    /**
     * The mode here is a byte, unlike the int modes elsewhere.
     */
    boolean hasColumnFlag(String column, byte mode);

    void addRow(Object row);

    void removeRow2(Object row);

    /**
     * Takes the layout as one serialized string; the interface does not fix its format.
     */
    void restoreLayout(String serializedData);

    TableColumn findColumn(int mode, String column);

    void setColumnForeground(String key, java.awt.Color color);

    void setSelectionListener(RowChangeFilter listener);

    void setColumnValues(String key, Object[] values);

    void removeSelectionListener(RowChangeFilter listener);

    Component getComponent();

    Font getColumnFont(String column);

    Map getColumnMap();

    boolean containsColumn(String column, int mode);

    List getColumnList(int mode);

    List getRows();

    List getColumns();

    List getItems();

    /**
     * Takes three lists in a fixed order; the interface gives no names for what each holds.
     */
    void updateLists(List first, List second, List third);
}
