/*
 * A JTable whose header groups columns under nested ColumnGroups, and whose per-cell font,
 * colours, alignment and format are stored as named properties in a GroupableTableModel. Columns
 * are added from TreePaths of HeaderColumn values. The parent path becomes a chain of groups that
 * the header either creates or reuses, and the leaf becomes a GroupableColumn registered in the
 * model and inserted into the IndexedColumnModel. tableChanged filters single-column events
 * against the visible range cached by isCellVisible and paints the changed area at once.
 * setUpdateEnabled(false) suppresses those paints, and turning updates back on refreshes the
 * visible rows.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import unnamed.ColumnSortable;
import unnamed.CombinationTableModel;
import unnamed.TableDefaults;

public class Table_GroupableHeader extends JTable  implements ColumnSortable,HeaderGroupHandler{
    private TableCellRenderer renderer;
    DropTarget dropTarget;
    private boolean initialized;
    InstrumentListener table_GroupableHeaderListener;
    /**
     * Visible-range cache written by isCellVisible and updateVisibleRows and read by tableChanged.
     * These are view indices, and lastVisRow may equal getRowCount() when the view extends past
     * the last row.
     */
    private int firstVisCol;
    private int firstVisRow;
    private int lastVisCol;
    private int lastVisRow;
    /**
     * Scratch point for rowAtPoint and columnAtPoint lookups; it is replaced by a new Point on
     * each computation.
     */
    private Point tmpPoint;
    private boolean updateEnabled = true;
    boolean dragOn;
    private GroupableTableHeader header;
    /**
     * getBounds returns this same instance every time, so callers must copy it before keeping or
     * changing it.
     */
    private Rectangle rect=new Rectangle();
   
	/**
	 * Area repainted synchronously by tableChanged; it is reassigned or overwritten on each event.
	 */
	private Rectangle dirtyRegion=new Rectangle();
	private Rectangle visibleRect=new Rectangle();
    /**
     * Enclosing JFrame, found lazily by tableChanged and then cached.
     */
    private JFrame parentFrame;

    /**
     * mouseEnabled installs the drag start and end listeners. isHeaderDropLis installs a drop
     * target and an "ancestor" listener.
     */
    public Table_GroupableHeader(boolean mouseEnabled, boolean isHeaderDropLis) {
        init();
        initialized = true;
        IndexedColumnModel cmodel = new IndexedColumnModel();
        // The header is built on the same IndexedColumnModel that is set on the table below, and
        // it is bound to this table before the model and column model are set.
        header = new GroupableTableHeader(cmodel);
        header.setTable(this);
        setModel(new GroupableTableModel(this));
        setColumnModel(cmodel);
        setAutoResizeMode(AUTO_RESIZE_OFF);
        setTableHeader(header);
        header.setFont(TableDefaults.getFont("Table.headerFont"));
        setFont(TableDefaults.getFont("Table.cellFont"));
        renderer = header.getDefaultRenderer();
        // Columns are never generated from the model; they come only from addColumn followed by
        // insertColumn or addGroupedColumn.
        setAutoCreateColumnsFromModel(false);
        if (isHeaderDropLis) {
            dropTarget = new DropTarget(this, new InstrumentDropListener(this, this));
            addPropertyChangeListener("ancestor", new DropTargetListener2(this));

        }
        if (mouseEnabled) {
            addMouseMotionListener(new DragStartListener(this));
            addMouseListener(new DragEndListener(this));

        }
        // A font change is handed to HeaderUpdateListener.
        addPropertyChangeListener("font", new HeaderUpdateListener(this));
    }
    @Override
	public Rectangle getBounds() {
    	// Overridden to fill and return the shared rect instead of allocating a new Rectangle.
    	rect.setBounds(super.getX(), super.getY(), super.getWidth(), super.getHeight());
		return rect;
	}
    @Override
	public Rectangle getVisibleRect() {
    	computeVisibleRect(visibleRect);
		return visibleRect;
	}
    final void updateRowHeight() {
        // Row height follows the line height of the current table font.
        setRowHeight(getFontMetrics(getFont()).getHeight());        
    }

    public void setTableListener(InstrumentListener table_GroupableHeaderListener) {
        this.table_GroupableHeaderListener = table_GroupableHeaderListener;
    }
    
    private void init() {
    }

    /**
     * The column is a view index converted to a model index. The model must be a
     * CombinationTableModel or the cast throws ClassCastException.
     */
    public void setColumnFlag(int rowIndex, int columnIndex, boolean flag) {
        ((CombinationTableModel) getModel()).setCellFlag(rowIndex, convertColumnIndexToModel(columnIndex), flag);
    }

    public void setRowFlag(String cellKey, String rowKey, boolean flag) {
        ((CombinationTableModel) getModel()).setRowCellFlag(cellKey, rowKey, flag);
    }

    /**
     * index is a view position in the column model, and the column there must be a
     * GroupableColumn.
     */
    public void setComparator(int index, Comparator cmp) {
        ((GroupableColumn) getColumnModel().getColumn(index)).setComparator(cmp);
    }

    @Override
    public void sort(int column, boolean isUP, Comparator comp) {
        System.out.println("SORT col=" + column + "\tisUP=" + isUP + "\tcomp=" + comp);
        ((GroupableTableModel) getModel()).sortByColumn(convertColumnIndexToModel(column), isUP, comp);
    }

    public void refreshColumn(int column) {
        ((GroupableTableHeader) getTableHeader()).resizeColumnToFit(column);
    }

    /**
     * Each column is fitted by the header in view order.
     */
    public void refreshAllColumns() {
        for (int i = 0; i < getColumnCount(); i++)
            refreshColumn(i);
    }

    /**
     * Synchronized with isUpdateEnabled, so tableChanged reads a consistent flag. Re-enabling
     * repaints the rows currently in view.
     */
    public synchronized void setUpdateEnabled(boolean updateEnabled) {
        this.updateEnabled = updateEnabled;
        if (this.updateEnabled) {
            updateVisibleRows();
        }
    }

    public synchronized boolean isUpdateEnabled() {
        return updateEnabled;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // The parent chain is walked up to the first JFrame, which is then cached. If none is
        // found, the walk repeats on each event.
        if (parentFrame == null) {
            Container parent = this;
            while (parent != null) {
                if ((parent instanceof Window || parent instanceof Applet) && parent instanceof JFrame)
                {
                    parentFrame = (JFrame) parent;
                    break;
                }
                parent = parent.getParent();
            }
        }
        
        // While the frame is iconified, every event is dropped, including structure changes.
        if ((parentFrame!=null) && ((parentFrame.getExtendedState() & Frame.ICONIFIED) == Frame.ICONIFIED)){
            return;
        }
        // Events covering all columns (column -1) go to JTable's normal handling without
        // filtering.
        if (e.getColumn() == -1) {
            super.tableChanged(e);
        } else {
            int dColumn = convertColumnIndexToView(e.getColumn());           
            // Single-column changes outside the visible area, or while updates are off, are
            // dropped; a range starting above the view but reaching into it is kept.
            if (!(isCellVisible(e.getFirstRow(), dColumn) || (e.getFirstRow() < firstVisRow && e.getLastRow() >= firstVisRow
                    && dColumn >= firstVisCol && dColumn <= lastVisCol)) || !isUpdateEnabled()) {
                return;
            }
            // HEADER_ROW marks a structure change: the selection is cleared and, since auto-create
            // is off, the table is resized and repainted.
            if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                clearSelection();
                if (getAutoCreateColumnsFromModel())
                    createDefaultColumnsFromModel();
                else
                    resizeAndRepaint();
                return;
            }
            int start = e.getFirstRow();
            int end = e.getLastRow();           
            int col = e.getColumn();
            if (col != TableModelEvent.ALL_COLUMNS) {
            	// The dirty area starts as the first changed cell's rectangle in view coordinates.
            	dirtyRegion = getCellRect(start, convertColumnIndexToView(col), false);
            } else {
                dirtyRegion.setBounds(0, start * getRowHeight(), getColumnModel().getTotalColumnWidth(), 0);
            }
            if (end != Integer.MAX_VALUE) {
                // The height spans every changed row. Example: rows 5 to 7 at row height 16 give
                // 48px from the top of row 5. That area is painted synchronously rather than
                // queued.
                dirtyRegion.height = (end - start + 1) * getRowHeight();
                paintImmediately(dirtyRegion);
            } else {
                // A last row of Integer.MAX_VALUE means rows changed to the end of the table, so
                // the selection is cleared and the whole table is resized and repainted.
                clearSelection();
                resizeAndRepaint();
            }
        }
       
    }

    /**
     * The event is fired through the model, so it comes back into tableChanged via the table's
     * model listener and is filtered like any other change.
     */
    public void fireRangeChanged(int start, int end, int colIdx, int type) {       
        ((GroupableTableModel) getModel()).fireTableChanged(new TableModelEvent((GroupableTableModel) getModel(), start,
                end, colIdx, type));
    }

    /**
     * Takes the first and last rows from the top-left and bottom-right corners of the visible
     * rect. A corner below the last row gives -1, which is replaced by getRowCount(). The range is
     * then passed straight to JTable.tableChanged, skipping this class's filtering. Only the row
     * fields are refreshed; the column fields keep their last values.
     */
    private void updateVisibleRows() {
    	
        Rectangle visRect = getVisibleRect();
       
        tmpPoint = new Point();
        tmpPoint.x = visRect.x;
        tmpPoint.y = visRect.y;
        firstVisRow = rowAtPoint(tmpPoint);
        if (firstVisRow == -1) {
            firstVisRow = 0;
        }
        tmpPoint.x += visRect.width;
        tmpPoint.y += visRect.height;
        lastVisRow = rowAtPoint(tmpPoint);
        if (lastVisRow == -1) {
            lastVisRow = getRowCount();
        }

        super.tableChanged(new TableModelEvent(getModel(), firstVisRow, lastVisRow, TableModelEvent.ALL_COLUMNS,
                TableModelEvent.UPDATE));
    }

    /**
     * Any -1 index counts as visible. The indices are compared with view rows and columns, and
     * every call refreshes all four visible-range fields that tableChanged reads afterwards.
     * Example: with 10 rows and the view extending below them, lastVisRow becomes 10, whereas a
     * corner right of the last column gives getColumnCount()-1.
     */
    public boolean isCellVisible(int rowModIdx, int colModIdx) {
    	
        if (rowModIdx == -1 || colModIdx == -1)
            return true;
        Rectangle visRect = getVisibleRect();
       
       tmpPoint = new Point();
        tmpPoint.x = visRect.x;
        tmpPoint.y = visRect.y;
        firstVisCol = columnAtPoint(tmpPoint);
        if (firstVisCol == -1) {
            firstVisCol = 0;
        }
        firstVisRow = rowAtPoint(tmpPoint);
        
        if (firstVisRow == -1) {
            firstVisRow = 0;
        }
        tmpPoint.x += visRect.width;
        tmpPoint.y += visRect.height;
        lastVisCol = columnAtPoint(tmpPoint);
        if (lastVisCol == -1) {
            lastVisCol = getColumnCount() - 1;
        }
        lastVisRow = rowAtPoint(tmpPoint);
        if (lastVisRow == -1) {
            lastVisRow = getRowCount();
        }
       
        return (rowModIdx >= firstVisRow && rowModIdx <= lastVisRow && colModIdx >= firstVisCol && colModIdx <= lastVisCol);
    }
    
    /**
     * Resolves a column path or key through the model and returns a model index, or -1 as reported
     * by the model.
     */
    public int getColumnIndex(String path) {
        return ((GroupableTableModel) getModel()).getColumnIndex(path);
    }

    public int getColumnIndexOf(GroupableColumn column) {
        return columnModel.getColumnIndex(column.getIdentifier());
    }

    public void setCellValue(Object value, String rowKey, String colKey) {
        ((GroupableTableModel) getModel()).setCellValue(value, rowKey, colKey);
    
    }

    public void setGroupProperty(String property, String oString, String name, int rowModIndex) {
        ((GroupableTableModel) getModel()).fireChangeEvent(property, oString, name, rowModIndex);
    }

    /**
     * Both keys are resolved to model indices and read from the model, so column reordering in the
     * view does not affect the result.
     */
    public Object getCellValue(String rowKey, String colKey) {
        int rowIdx = ((GroupableTableModel) getModel()).getRowIndex(rowKey);
        int colIdx = ((GroupableTableModel) getModel()).getColumnIndex(colKey);
        return getModel().getValueAt(rowIdx, colIdx);
    }

    public Object getCellValueByName(int row, String colName) {
        // The model column is converted to a view index because JTable.getValueAt takes view
        // coordinates. row is also a view row.
        return getValueAt(row, convertColumnIndexToView(((GroupableTableModel) getModel()).getColumnIndex(colName)));
    }

    public void setColumnClass(String col, Class field) {
        ((GroupableTableModel) getModel()).setColumnClass(col, field);
    }

    /**
     * Registers the column in the model under the dotted path parentName.colKey, or under colKey
     * alone with a null path at top level, and builds a GroupableColumn on the resulting model
     * index. Example: parent "A.B" and name "c" give "A.B.c". The column is not added to the
     * column model here; insertColumn does that.
     */
    public GroupableColumn addColumn(HeaderColumn headerCol, String parentName) {
        String colKey = headerCol.getName();       
        ((GroupableTableModel) getModel()).addColumn(colKey, parentName != null ? parentName + "." + colKey : null);
        int colIndex = ((GroupableTableModel) getModel()).getColumnIndex(parentName != null ? parentName + "."
                + colKey : colKey);
        GroupableColumn newColumn;
        // A width of -1 means no explicit width, so GroupableColumn's own default is used.
        if (headerCol.getWidth() != -1) {
            newColumn = new GroupableColumn(colIndex, headerCol.getWidth());
        } else {
            newColumn = new GroupableColumn(colIndex);
        }
        newColumn.setCellPropertiesInterface((GroupableTableModel) getModel());
        newColumn.setHeaderValue(headerCol);
        newColumn.setHeaderRenderer(renderer);
        newColumn.setCellRenderer2(headerCol.getCellRenderer(), colIndex);

        ((GroupableTableModel) getModel()).setPathEditable(parentName != null ? parentName + "." + colKey : colKey,
                headerCol.isEditable());
        if (headerCol.getCellEditor() != null)
            newColumn.setCellEditor(headerCol.getCellEditor());
        // The column class is registered under the plain key, not the dotted path.
        setColumnClass(colKey, headerCol.getValueClass());
        return newColumn;
    }
    
    /**
     * Styles for every row of the column are cleared while its view index still points at it, then
     * the column is removed from the column model. The result is whatever removeFromGroup returns,
     * or null if no column matches the path.
     */
    public ColumnGroup removeColumn(TreePath path) {
       
        GroupableColumn gc = (GroupableColumn)findColumn(path);        
        int index = gc != null ? getColumnIndexOf(gc) : -1;        
        if (index != -1) {
            clearFont(GroupableTableModel.ALL_ROW, index);
            clearBackground(GroupableTableModel.ALL_ROW, index);
            clearForeground(GroupableTableModel.ALL_ROW, index);
            ((IndexedColumnModel) getColumnModel()).removeColumnAt(index);
            return gc.removeFromGroup();
        }
        return null;
    }
    
    public int addGroupedColumn(TreePath path) {
        return insertColumn(path, true);
    }
    
    /**
     * Returns the view index of the new column. A one-element path appends a top-level column.
     * Otherwise the parent path names groups from outermost to innermost.
     */
    public int insertColumn(TreePath path, boolean after) {        
       
    	HeaderColumn headerCol = (HeaderColumn) path.getLastPathComponent();
    
        GroupableColumn newColumn = null;
        if (path.getPathCount() == 1) {            
            newColumn=addColumn(headerCol, null);            
            columnModel.addColumn(newColumn);          
        } else {         
            // If the outermost group is missing from the header, the whole chain is created and
            // added. If it exists, existing children are followed by name and the missing tail is
            // created under the last group found.
            Object[] value = path.getParentPath().getPath();
            ColumnGroup firstNewGroup = new ColumnGroup(value[0]);          
            ColumnGroup baseGroup = ((GroupableTableHeader) tableHeader).findColumnGroupByValue(value[0]);
          
            ColumnGroup parentGroup =  baseGroup;
            // parentGroup ends as the deepest group that already existed, or as the new innermost
            // group when the whole chain was created. baseGroup is always the innermost group, and
            // it receives the column.
            if (baseGroup == null) {
                ((GroupableTableHeader) tableHeader).addColumnGroup(firstNewGroup);
                baseGroup = firstNewGroup;
                for (int i = 1; i < value.length; i++) {
                    ColumnGroup nextGroup = new ColumnGroup(value[i]);
                    baseGroup.add(nextGroup);
                    baseGroup = nextGroup;
                }
                parentGroup = baseGroup;
            } else {
                ColumnGroup gr1 = baseGroup;
                boolean completed = false;
                for (int i = 1; i < value.length && !completed; i++) {
                    baseGroup = gr1.findChildGroup(value[i].toString());
                    if (baseGroup == null) {
                        baseGroup = gr1;                      
                        for (int j = i; j < value.length; j++) {
                            gr1 = new ColumnGroup(value[j]);
                            baseGroup.add(gr1);
                            baseGroup = gr1;
                        }
                        completed = true;
                    }else{
                    	parentGroup=baseGroup;
                    	gr1 = baseGroup;
                    }
                }
            }
            
            newColumn=addColumn(headerCol, baseGroup.getPath());
            // The sibling is read before the new column joins the group, so it is never the new
            // column itself.
            GroupableColumn sibling = parentGroup.getFirstColumn(!after);           
            baseGroup.add(newColumn);
            newColumn.setParentGroup(baseGroup);
            if (sibling != null) {
                int siblIndex = columnModel.getColumnIndex(sibling.getIdentifier());
                // Example: a sibling at view index 3 gives index 4 when after is true and index 3
                // when it is false. A sibling at index 0 gives 0 either way.
                int index = 0;
                if (siblIndex != 0)
                    index = after ? siblIndex + 1 : siblIndex;
                ((IndexedColumnModel) columnModel).addColumnAt(newColumn, index);
            } else
                columnModel.addColumn(newColumn);
        }

        // Alignment and a SimpleDateFormat built from getGroupName are stored for every row (-1)
        // at the new view column, and addGroup converts that index to a model index.
        int index = columnModel.getColumnIndex(newColumn.getIdentifier());
        if (headerCol.getAlignment() != null) {
            addGroup("alignment", headerCol.getAlignment(), -1, index);
        }
        if (headerCol.getGroupName() != null)
            addGroup("format", new SimpleDateFormat(headerCol.getGroupName()), -1, index);
        return index;
    }
    
    /**
     * For a nested path, the groups are followed from the header by value, and the first
     * GroupableColumn in the innermost group whose header value equals the leaf is returned. Any
     * missing group gives null. A top-level path is looked up by name in the model and returned as
     * the column at its view index.
     */
    public TableColumn findColumn(TreePath path) {
    	
        if (path.getParentPath() != null) {
            Object[] columnPath = path.getParentPath().getPath();
            Object value = path.getLastPathComponent();
            ColumnGroup currentGroup;
            ColumnGroup newGroup;
            int i = 0;
            currentGroup = ((GroupableTableHeader) tableHeader).findColumnGroupByValue(columnPath[i]);           
            i++;
            if (currentGroup != null) {
                newGroup = currentGroup;
                for (i = 1; i < columnPath.length; i++) {
                    newGroup = currentGroup.findChildGroup(columnPath[i]);
                    if (newGroup == null) {
                        return null;
                    } else
                        currentGroup = newGroup;
                }

                // If no element matches, value holds the last element seen, so isColumn alone
                // decides the result.
                Enumeration values = newGroup.getValues();
                boolean isColumn = false;
                value = null;
                while (values.hasMoreElements() && !isColumn) {
                    value = values.nextElement();
                    if (value instanceof GroupableColumn) {
                        isColumn = ((GroupableColumn) value).getHeaderValue().equals(path.getLastPathComponent());
                    }
                }               
                if (isColumn) {
                    return (GroupableColumn) value;
                }
                return null;
            } else
                return null;
        } else {
            
            String colName = ((HeaderColumn) path.getLastPathComponent()).getName();
            int colIndex = ((GroupableTableModel) getModel()).getColumnIndex(colName);
            if (colIndex == -1)
                return null;
            return columnModel.getColumn(convertColumnIndexToView(colIndex));
        }
    }
   
    public GroupableColumn getColumn2(int colKey) {
        return (GroupableColumn) columnModel.getColumn(colKey);
    }

    public void removeModelColumn(String key) {
        ((GroupableTableModel) getModel()).getOrCreateRow(key);
    }

    /**
     * ClearStyleTask runs later on the event dispatch thread, after pending events, and clears
     * that row's styles before removing the row.
     */
    public void removeLater(String id) {
        EventQueue.invokeLater(new ClearStyleTask(this, id));
    }
  
    public void reloadColumns() {
        ((GroupableTableModel) getModel()).clearRows();
    }

    public String getRowKey(int columnIndex) {
        return ((GroupableTableModel) getModel()).getRowKey(columnIndex);
    }

    public void addGroup(String name) {
        ((GroupableTableHeader) tableHeader).addColumnGroup(new ColumnGroup(name));
    }

    /**
     * Font, background and foreground follow one pattern: set stores the named property, get reads
     * it back through createGroup, and clear removes it for a row key through addGroupItem.
     */
    public void setFontAt(Font font, int row, int col) {
        addGroup("font", font, row, col);
    }
    
    /**
     * Returns null when no property is stored. col is a view index that createGroup converts to a
     * model index.
     */
    public Font getFontAt(int row, int col) {
        CellProperty prop = createGroup("font", row, col);
        if (prop != null) {
            return (Font) prop.getValue();
        }
        return null;
    }

    public void clearFont(String row, int col) {
        addGroupItem("font", row, col);
    }

    public void setBackgroundAt(Color color, int row, int col) {
        addGroup("background", color, row, col);
    }
    
    public Color getBackgroundAt(int row, int col) {
        CellProperty prop = createGroup("background", row, col);
        if (prop != null) {
            return (Color) prop.getValue();
        }
        return null;
    }

    public void clearBackground(String row, int col) {
        addGroupItem("background", row, col);
    }

   public void setForegroundAt(Color color, int row, int col) {
        addGroup("foreground", color, row, col);
    }
   
    public Color getForegroundAt(int row, int col) {
        CellProperty prop = createGroup("foreground", row, col);
        if (prop != null) {
            return (Color) prop.getValue();
        }
        return null;
    }

    public void clearForeground(String row, int col) {
        addGroupItem("foreground", row, col);
    }

    /**
     * Column -1 stores the property at every index from 0 to count-1, passed to the model without
     * view conversion. Any other column is converted from view to model first.
     */
    @Override
    public void addGroup(String GroupName, Object group, int row, int col) {
        if (col == -1) {
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                ((GroupableTableModel) getModel()).setPropertyAt(GroupName, group, row, i);
            }
        } else {
            ((GroupableTableModel) getModel()).setPropertyAt(GroupName, group, row, convertColumnIndexToModel(col));
        }
    }

    /**
     * Follows the same -1 broadcast and view-to-model conversion as addGroup, but writes through
     * setColumnProperty with a string item index.
     */
    @Override
    public void addItemToGroup(String Group, Object item, String itemGroupIndex, int columnIndex) {
        if (columnIndex == -1){
            for (int i = 0; i < columnModel.getColumnCount(); i++)
                ((GroupableTableModel) getModel()).setColumnProperty(Group, item, itemGroupIndex, i);
        }else
            ((GroupableTableModel) getModel()).setColumnProperty(Group, item, itemGroupIndex, convertColumnIndexToModel(columnIndex));
    }

    /**
     * The first argument reaches the model unchanged, and the second is converted from a view
     * column to a model column.
     */
    @Override
    public CellProperty createGroup(String Group, int col, int row) {
        return ((GroupableTableModel) getModel()).getProperty(Group, col, convertColumnIndexToModel(row));
    }

    /**
     * Removes the named property for the row key in one column or, with -1, in every column.
     * Columns whose view index converts to -1 are skipped.
     */
    @Override
    public void addGroupItem(String Group, String item, int columnIndex) {
    	
        if (columnIndex == -1) {
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                int col = convertColumnIndexToModel(i);
                if (col != -1){
                    ((GroupableTableModel) getModel()).removeProperty(Group, item, col);
                }
            }
        } else {
            int col = convertColumnIndexToModel(columnIndex);
            if (col != -1)
                ((GroupableTableModel) getModel()).removeProperty(Group, item, col);
        }
    }

    /**
     * The name is resolved through the model's row lookup and that row index is returned.
     */
    public int getColumnModelIndex(String name) {
        return ((GroupableTableModel) getModel()).getRowIndex(name);
    }

}
