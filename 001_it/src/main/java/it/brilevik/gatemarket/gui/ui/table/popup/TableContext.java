/*
 * Declares the table operations the popup code works against. Rows are addressed by int index and
 * columns by an internal name String, and many column methods also take an int mode whose values
 * are the constants below. SearchController uses only a small part: getParent, getRowCount,
 * getValue, the selection-clearing and selection-setting calls, getCellRectangle and
 * scrollRectToVisible. The remaining methods cover sorting, filtering, column order and
 * visibility, formatting, colours, listeners, settings strings and row selection.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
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

import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.DrawingAlgorithm;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;

public interface TableContext {

	/**
	 * Values for the int mode parameters taken by the column methods below.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_ONE = 1;

	/**
	 * SearchController walks up from this component to the nearest Frame to own its find dialog.
	 */
	public abstract Component getParent();

	/** The component the table is shown as (the table itself, or the panel that holds its parts). */
	public abstract Component getComponent();

	/**
	 * Maps an internal column name to another name form for that column.
	 */
	public abstract String getExternalColumnName(String internalName);

	/**
	 * SearchController treats rows 0 to this count minus one as valid and checks this on every
	 * step.
	 */
	public abstract int getRowCount();

	/**
	 * SearchController casts the result to String and treats null as empty text.
	 */
	public abstract Object getValue(int rowIndex, String internalColumnName);

	public abstract boolean isFilterable(String internalColumnName);

	public abstract void filterRequested(String selectedColumn);

	/**
	 * SearchController passes false for includeSpacing and hands the result to
	 * scrollRectToVisible.
	 */
	public abstract Rectangle getCellRectangle(int row, String internalName,
											   boolean includeSpacing);

	public abstract void scrollRectToVisible(Rectangle rectangle);

	/**
	 * Takes a raw list of sorting columns; getSortingColumn and getSortingStatus return raw lists
	 * as well.
	 */
	public abstract void sort(List sortingColumns);

	public abstract List getSortingColumn();

	public abstract List getSortingStatus();

	/**
	 * SearchController calls this and clearColumnSelectionModel before every result, hit or miss.
	 */
	public abstract void clearSelectionModel();

	public abstract void clearColumnSelectionModel();

	/**
	 * SearchController passes the same row for both ends to select one row.
	 */
	public abstract void setSelectionInterval(int firstRow, int lastRow);

	/**
	 * SearchController passes the same column key twice to select one column.
	 */
	public abstract void setColumnSelectInterval(String sourceColumnName,
			String targetColumnName);

	public abstract Object convertRowViewToRowKey(int row);

	/**
	 * Looks up a Format by column key and row key.
	 */
	public abstract Format getFormatter(Object columnKey, String rowKey);

	public abstract void addSelectionInterval(int firstRow, int lastRow);

	public abstract void setColorProperty(String internalName, Color c);

	public abstract void setColumnFormatter(String internalName,
			Format decimalFormat);

	public abstract void setFont(Font font);

	/**
	 * Argument order differs from getTableColumn(int, String): here the mode comes second.
	 */
	public abstract TableColumn getTableColumn(int columnCode, int columnMode);

	public abstract void show(String internalName, boolean show);

	/**
	 * Column-model listeners are registered per mode and removed with the same mode.
	 */
	public abstract void addColumnModelListener(int mode,
			TableColumnModelListener listener);

	public abstract void removeColumnModelListener(int mode,
			TableColumnModelListener listener);

	public abstract List getColumnsOrder(int mode);

	public abstract List getVisibleColumns(int mode);

	/**
	 * Returns the comparator for a column key in the given mode.
	 */
	public abstract BaseComparator getComparator(String key, int mode);
	/**
	 * Filters come back as an array, and applyFilter takes an array in the same form.
	 */
	public abstract TableFilter[] getAppliedFilters();
	public abstract RowController3 getRowController();
	public abstract void applyFilter(TableFilter[] filters);

	public abstract void applyRowsSettings(List settings);

	/**
	 * Column indices depend on mode, so an index from one mode must not be used with another.
	 */
	public abstract int getColumnIndex(String inName, int mode);

	/**
	 * Moves a column from one index to another within the given mode.
	 */
	public abstract void moveColumn(int columnIndex, int newColumnIndex,
			int mode);

	public abstract List getColumns(int mode);

	public abstract List getDisabledColumnsForSettings();

	public abstract boolean isColumnVisibleEx(String internalName, int mode);

	public abstract List getColumnNames(int mode);

	public abstract void moveRow(int rowID, int newRowID);

	public abstract void addPropertyChangeListener(int mode,
			String internalColumnName, PropertyChangeListener propertyChangeListener);

	public abstract void removePropertyChangeListener(int mode,
			String internalColumnName, PropertyChangeListener propertyChangeListener);

	/**
	 * Returns the removed TableColumn, which can be passed to addColumnEX.
	 */
	public abstract TableColumn removeColumn_(String internalColumnName,
			int mode);

	public abstract void addColumnEX(String text, String inName,
			TableColumn column, int mode);

	public abstract void setSortable(String inName, BaseComparator comparator,
			int mode);

	public abstract void setSettingObject(String inName, Object setPropObject);

	public abstract void addUserSettingsListener(String inName,
			UserSettingsListener userSettingsListener);

	/**
	 * Sets a column property from an Object and an int argument.
	 */
	public abstract void setBSProperty(String columnName,
			Object setCellBackground, int i);

	public abstract void exportToXLS();

	public abstract Font getFontValue(String inName);

	public abstract String getTreeColumnInternalName(int columnIndex);

	public abstract Map getColorProperties();

	/**
	 * Argument order differs from the overload above: here the mode comes first.
	 */
	public abstract TableColumn getTableColumn(int mode, String internalName);

	public abstract JTableHeader getTableHeader();

	public abstract void packColumn(String internalColumnName);

	/**
	 * Fires a property change with the given name and old and new values.
	 */
	public abstract void firePropertyChange(String property, Object oldObject,
			Object newObject);

	/**
	 * Takes a list of internal column names; getQuickFilters returns a raw Map.
	 */
	public abstract void removeQuickFilters(List internalNames);

	public abstract Map getQuickFilters();

	public abstract TableModel getModel();

	public abstract TableRenderContext getViewSettings();

	public abstract List getColumns();

	public abstract List getSelectedValues();

	/**
	 * Gives access to the locked and scrollable GTable parts separately.
	 */
	public abstract GTable getLockedTable();

	public abstract GTable getScrollableTable();

	/**
	 * Settings come out as a String, and setGTableSettings takes a String.
	 */
	public abstract String getGTableSettings();

	public abstract void setGTableSettings(String settings);

	public abstract void setDrawingAlghoritm(DrawingAlgorithm alg, String internalName);

	public abstract void setFilterableBackgroundColor(String internalName, Color color);

	public abstract void setFilterableForeColor(String internalName, Color color);

	public abstract void setDefaultBackground(Object color);

	public abstract void setDefaultForeground(Object color);

	/**
	 * Takes three parallel raw lists: tab names, tooltips and settings controllers.
	 */
	public abstract void addSettingsController(List tabNames, List toolTips, List settingsControllers);

	public abstract void setSettingObjects(String internalName, Object[] settingObjects);

	/**
	 * Expands or collapses all with no arguments.
	 */
	public abstract void expandAll();

	public abstract void collapseAll();

	public abstract void packAllColumns();

	public abstract void repaintTable();

	public abstract void unsort();

	/**
	 * Releases the table as a whole.
	 */
	public abstract void destroy();

	/**
	 * Row selection can be changed either through the ListSelectionModel or through the methods
	 * below.
	 */
	public abstract ListSelectionModel getSelectionModel();

	public abstract void setRowSelectionInterval(int firstRow, int lastRow);

	public abstract void addRowSelectionInterval(int firstRow, int lastRow);

	public abstract int getSelectedRow();

	public abstract int[] getSelectedRows();

	/**
	 * Gives the row at a point, for example one taken from a mouse event on the table.
	 */
	public abstract int rowAtPoint(java.awt.Point point);

	public abstract void clearSelection();

	public abstract void requestFocus();

	/**
	 * Registers a mouse listener on the table.
	 */
	public abstract void addMouseListener(MouseListener listener);

}
