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

import unnamed.SortableColumns;
import unnamed.SortableTableModel;

/**
 * GroupableTable is a specialized form of JTable that takes advantage of a
 * specially built GroupableTableHeader to render multiple columns grouped under
 * a specified name.
 * <p>
 *
 */
public class GroupableTable
		extends JTable
		implements
		SortableColumns,
		GroupModelInterface {
	// class variables
	private TableCellRenderer
			renderer;
	 DropTarget dropTarget;
	private boolean
			initialized;
	GroupableHeaderListener table_GroupableHeaderListener;
	// temporary variables
	private int firstVisCol;
	private int firstVisRow;
	private int lastVisCol;
	private int lastVisRow;
	private Point tmpPoint;
	private boolean updateEnabled = true;
	boolean dragOn;
	/**
	 * The GroupableTableHedaer header
	 */
	private GroupableTableHeader header;

	private Rectangle rect = new Rectangle();

	private Rectangle dirtyRegion = new Rectangle();

	private Rectangle visibleRect = new Rectangle();

	/**
	 * Reuses one rectangle, so callers must copy the result before the next call if they keep it.
	 */
	@Override
	public java.awt.Rectangle getBounds() {
		rect.setBounds(
				super.getX(),
				super.getY(),
				super.getWidth(),
				super.getHeight());
		return(rect);
	}

	/**
	 * Fills and returns a shared rectangle; the result changes on the next call.
	 */
	@Override
	public Rectangle getVisibleRect() {
		computeVisibleRect(visibleRect);
		return(visibleRect);
	}

	final void updateRowHeight() {
		setRowHeight(
				getFontMetrics(getFont()).getHeight());
	}

	public GroupableTable(
			boolean draggable,
			boolean dropEnabled) {
		// The column model and header are built before the model is set, so the header is bound to
		// this table from the start.
		init();
		initialized = true;
		GroupableColumnModel gcm = new GroupableColumnModel();
		header = new GroupableTableHeader(
				gcm);
		header.setTable(this);
		setModel(
				new GroupTableModel(
						this));
		setColumnModel(gcm);
		setAutoResizeMode(
				AUTO_RESIZE_OFF);
		setTableHeader(
				header);
		header.setFont(
				it.brilevik.gatemarket.gui.util.UiDefaults.getFont(
						"Table.headerFont"));
		setFont(
				it.brilevik.gatemarket.gui.util.UiDefaults.getFont(
						"Table.cellFont"));
		renderer = header.getDefaultRenderer();
		// Columns are added only through addHeaderColumn, so a model change never rebuilds them
		// and drops the groups.
		setAutoCreateColumnsFromModel(
				false);
		// The drop target serves this same table both as the row source and as the listener owner.
		if (dropEnabled) {
			dropTarget = new DropTarget(
					this,
					new InstrumentDropListener(
							this,
							this));
			// The drop target is swapped whenever the table moves to a new ancestor.
			addPropertyChangeListener(
					"ancestor",
					new DropTargetSwapListener(
							this));
		}

		if (draggable) {
			addMouseMotionListener(
					new DragStartListener(
							this));
			addMouseListener(
					new DragResetAdapter(
							this));
		}
		addPropertyChangeListener(
				"font",
				new HeaderChangeListener(
						this));
	}

	public void setGroupableHeaderListener(
			GroupableHeaderListener listener) {
		table_GroupableHeaderListener = listener;
	}

	/**
	 * Initialize internal structures
	 */
	private void init() {
	}

	/**
	 * Set the sort order of a particular column through the model.
	 */
	public void sortColumn(
			int sort_mode,
			int col,
			boolean isUp) {
		((SortableTableModel)getModel()).sortColumn(
				sort_mode,
				convertColumnIndexToModel(
						col),
				isUp);
	}

	/**
	 * Set the sort order of a particular named column through the model.
	 */
	public void sortColumnByName(
			String sort_mode,
			String name,
			boolean isUp) {
		((SortableTableModel)getModel()).sortColumnByName(
				sort_mode,
				name,
				isUp);
	}

	/**
	 * Set the Comparator used to sort a column
	 */
	public void setComparator(
			int col,
			Comparator comp) {
		((GroupableTableColumn)getColumnModel().getColumn(
				col)).setComparator(
						comp);
	}

	/**
	 * Sort a column with the given Comparator. Set isUp to true to specify
	 * the ordering is ascending, false descending.
	 */

	@Override
	public void sortColumnWithComparator(
			int column,
			boolean isUp,
			Comparator comp) {
		System.out.println(
				"SORT col="
						+ column
						+ "\tisUP="
						+ isUp
						+ "\tcomp="
						+ comp);
		((GroupTableModel)getModel()).sortByComparator(
				convertColumnIndexToModel(
						column),
				isUp,
				comp);
	}

	/**
	 * Pack a column of this table
	 *
	 * @param col
	 *            view column index
	 */
	public void packColumn(int col) {
		((GroupableTableHeader)getTableHeader()).packColumn(
				col);
	}

	/**
	 * Pack all columns of this table
	 */
	public void packAllColumns() {
		for (int i = 0;i < getColumnCount(); i++) {
			packColumn(
					i);
		}
	}

	private JFrame parentFrame;

	/**
	 * Turning updates back on repaints the rows in view at once, so the changes held back
	 * meanwhile appear.
	 */
	public synchronized void setUpdateEnabled(
			boolean set) {
		this.updateEnabled = set;
		if (updateEnabled) {
			refreshVisibleRows();
		}
	}

	public synchronized boolean isUpdateEnabled() {
		return(updateEnabled);
	}

	/**
	 * Overridden to repaint only the changed cells when they are visible and
	 * updates are enabled. Events are ignored while the frame is iconified.
	 */
	@Override
	public void tableChanged(
			final javax.swing.event.TableModelEvent e) {
		// The owning JFrame is looked up once and cached; a table inside an applet or a non-JFrame
		// window never caches one and looks again on every event.
		if (parentFrame == null) {
			Container c = this;
			while (c != null) {
				if ((c instanceof Window)
						||
						(c instanceof Applet)) {
					if (c instanceof JFrame) {
						parentFrame = (JFrame)c;
						break;
					}
				}
				c = c.getParent();
			}
		}
		if (parentFrame != null) {
			// Model events are dropped while the frame is minimised, so the display may be stale
			// when it is restored.
			if ((parentFrame.getExtendedState() & Frame.ICONIFIED) ==
					Frame.ICONIFIED) {
				return;
			}
		}
		// All columns changed, let JTable handle it
		if (e.getColumn() ==
				TableModelEvent.ALL_COLUMNS) {
			super.tableChanged(
					e);
		}
		else {
			int viewCol = convertColumnIndexToView(
					e.getColumn());
			// Changes to cells out of view, or arriving while updates are off, are not painted
			// here.
			if ((isCellVisible(
					e.getFirstRow(),
					viewCol)
					|| (e.getFirstRow() < firstVisRow
							&& e.getLastRow() >= firstVisRow
							&& viewCol >= firstVisCol
							&& viewCol <= lastVisCol))
					&&
					isUpdateEnabled()) {
				// An Update
				if ((e == null)
						||
						(e.getFirstRow() ==
								TableModelEvent.ALL_COLUMNS)) {
					clearSelection();
					if (getAutoCreateColumnsFromModel()) {
						createDefaultColumnsFromModel();
					}
					else {
						resizeAndRepaint();
					}
				}
				else {
					int firstRow = e.getFirstRow();
					int lastRow = e.getLastRow();
					int column = e.getColumn();
					if (column == TableModelEvent.ALL_COLUMNS) {
						dirtyRegion.setBounds(
								0,
								firstRow * getRowHeight(),
								getColumnModel().getTotalColumnWidth(),
								0);
					}
					else {
						dirtyRegion = getCellRect(
								firstRow,
								convertColumnIndexToView(
										column),
								false);
					}
					// A last row of Integer.MAX_VALUE means "through the end", so the whole table
					// is resized and repainted instead.
					if (lastRow != Integer.MAX_VALUE) {
						// With a row height of 16, rows 3 to 5 give a dirty height of 48 pixels.
						dirtyRegion.height = (lastRow - firstRow + 1) * getRowHeight();
						paintImmediately(
								dirtyRegion);
					}
					else {
						clearSelection();
						resizeAndRepaint();
					}
				}
			}
		}
	}


	/**
	 * Quickly refresh the rows that are visible
	 */
	private void refreshVisibleRows() {
		// Uses the top-left and bottom-right corners of the view; a corner past the last row falls
		// back to 0 or to the row count.
		Rectangle r = getVisibleRect();
		tmpPoint = new Point();
		tmpPoint.x =
				r.x;
		tmpPoint.y =
				r.y;
		firstVisRow =
				rowAtPoint(
						tmpPoint);
		if (
				firstVisRow ==
				-1) {
			firstVisRow = 0;
		}
		tmpPoint.x += r.width;
		tmpPoint.y += r.height;
		lastVisRow =
				rowAtPoint(
						tmpPoint);
		if (
				lastVisRow ==
				-1) {
			lastVisRow =
					getRowCount();
		}
		super.tableChanged(
				new TableModelEvent(
						getModel(),
						firstVisRow,
						lastVisRow,
						TableModelEvent.ALL_COLUMNS,
						TableModelEvent.UPDATE));
	}

	/**
	 * Determines if a particular cell is visible in the viewport.
	 *
	 * @param row
	 *            int
	 * @param col
	 *            int
	 *
	 * @return boolean
	 */
	public boolean isCellVisible(
			int row_,
			int col_) {
		// An index of -1 counts as visible, so whole-row or whole-column events are always
		// processed.
		if (
				(col_ ==
				-1)
				||
				(row_ ==
				-1)) {
			return(true);
		}
		else {
			Rectangle r = getVisibleRect();
			// compute first visible column
			tmpPoint = new Point();
			tmpPoint.x =
					r.x;
			tmpPoint.y =
					r.y;
			firstVisCol =
					columnAtPoint(
							tmpPoint);
			if (
					firstVisCol ==
					-1) {
				firstVisCol = 0;
			}
			// compute first visible row
			firstVisRow =
					rowAtPoint(
							tmpPoint);
			if (
					firstVisRow ==
					-1) {
				firstVisRow = 0;
			}
			// compute upper column
			tmpPoint.x += r.width;
			tmpPoint.y += r.height;
			lastVisCol =
					columnAtPoint(
							tmpPoint);
			if (
					lastVisCol ==
					-1) {
				lastVisCol =
						getColumnCount() - 1;
			}
			// compute upper row
			lastVisRow =
					rowAtPoint(
							tmpPoint);
			if (
					lastVisRow ==
					-1) {
				lastVisRow =
						getRowCount();
			}
			// The last visible row may be the row count, one past the last index, when the view
			// reaches beyond the data.
			if (col_ < firstVisCol || col_ > lastVisCol || row_ < firstVisRow || row_ > lastVisRow) {
				return(false);
			}
			return(true);
		}
	}

	public void fireCellsChanged(
			int start,
			int end,
			int col,
			int type) {
		((GroupTableModel)getModel()).fireTableChanged(
				new TableModelEvent(
						(GroupTableModel)getModel(),
						start,
						end,
						col,
						type));
	}

	public int getColumnIndex(
			String str) {
		return(((GroupTableModel)getModel()).indexOfName(  str));
	}

	public int indexOfColumn(
			GroupableTableColumn column) {
		return(columnModel.getColumnIndex(  column.getIdentifier()));
	}

	public void setRowValue(
			Object val,
			String key,
			String identifier) {
		((GroupTableModel)getModel()).setRowValue(
				val,
				key,
				identifier);
	}

	public void putValue(
			String rowKey,
			String colName,
			String key,
			int val) {
		((GroupTableModel)getModel()).putValue(
				rowKey,
				colName,
				key,
				val);
	}

	public Object getCellValue(
			String key,
			String identifier) {
		int row = ((GroupTableModel)getModel()).indexOfKey(  key);
		int col = ((GroupTableModel)getModel()).indexOfName(  identifier);
		return(getModel().getValueAt(
				row,
				col));
	}

	public Object getValueByColumn(
			int row,
			String identifier) {
		return(getValueAt(
				row,
				convertColumnIndexToView(
						((GroupTableModel)getModel()).indexOfName(  identifier))));
	}

	public void setColumnClass(
			String identifier,
			Class clazz) {
		((GroupTableModel)getModel()).setColumnClass(
				identifier,
				clazz);
	}

	/**
	 * Add a column to this grouped model
	 *
	 * @param def
	 *            column definition
	 * @param parent
	 *            path of the parent group that will group this column, or null
	 */
	public GroupableTableColumn addHeaderColumn(
			ColumnNode def,
			String parent) {
		// Grouped columns are registered in the model as "parent.name"; top-level ones use the
		// bare name.
		GroupableTableColumn col;
		String nm = def.getColumnName();
		((GroupTableModel)getModel()).registerColumn(
				nm,
				parent !=
						null ? parent +
								'.' + nm : null);
		int cnt = ((GroupTableModel)getModel()).indexOfName(  parent !=
				null ? parent + '.' + nm : nm);
		// A width of -1 means no width was given, so the column default is used.
		if (def.getWidth() !=
				-1) {
			col = new GroupableTableColumn(
					cnt,
					def.getWidth());
		}
		else {
			col = new GroupableTableColumn(
					cnt);
		}
		col.setCellPropertiesInterface(
				(GroupTableModel)getModel());
		col.setHeaderValue(
				def);
		col.setHeaderRenderer(
				renderer);
		col.setRendererWithIndex(
				def.getCellRenderer(),
				cnt);
		((GroupTableModel)getModel()).setEditable(
				parent !=
						null ? parent +
								'.' + nm : nm,
				def.isEditable());
		if (def.getCellEditor() !=
				null) {
			col.setCellEditor(
					def.getCellEditor());
		}
		setColumnClass(
				nm,
				def.getColumnClass());
		return(col);
	}

	/**
	 * Remove the column at the given path and clear its font and colour
	 * settings.
	 *
	 * @param def
	 *            TreePath
	 * @return the parent group of the removed column, or null
	 */
	public ColumnGroup removeHeaderColumn(
			TreePath def) {
		// The column's font and colour settings for every row are cleared before removal, while
		// its index is still valid.
		GroupableTableColumn clm = (GroupableTableColumn)findColumn(
				def);
		int colIndex = clm != null ? indexOfColumn(
				clm) : -1;
		// A path with no matching column is ignored and returns null.
		if (colIndex !=
				-1) {
			Font f = null;
			clearFont(
					GroupTableModel.ALL_ROW,
					colIndex);
			clearBackground(
					GroupTableModel.ALL_ROW,
					colIndex);
			clearForeground(
					GroupTableModel.ALL_ROW,
					colIndex);
			((GroupableColumnModel)getColumnModel()).removeColumnAt(
					colIndex);
			return(clm.findParentGroup());
		}
		return(null);
	}

	public int addLeafColumn(TreePath def) {
		return(this.addColumnBeside(
				def,
				true));
	}

	/**
	 * Add a column next to another column. The Namespace path will be used to
	 * group the column in its appropriate namespace. If the relation path
	 * doesnt exists, it will be created.
	 *
	 * @param def
	 *            path of the column to add
	 * @param after
	 *            true to insert after the relative column, false to insert
	 *            before it
	 */
	public int addColumnBeside(
			TreePath def,
			boolean after) {
		// assume is is a leaf path
		ColumnNode cdef = (ColumnNode)def.getLastPathComponent();
		// Returns the view index where the column ended up.
		int position = 0;
		GroupableTableColumn col;
		// Locate the parent group, create it if it does not exist
		if (def.getPathCount() ==
				1) {
			col = addHeaderColumn(
					cdef,
					null);
			columnModel.addColumn(
					col);
		}
		else {
			Object [] parents = def.getParentPath().getPath();
			// Created before the lookup in case the top-level group must be added.
			ColumnGroup tmp = new ColumnGroup(
					columnModel,
					parents[0]);
			ColumnGroup parent = ((GroupableTableHeader)tableHeader).findChildGroup(
					parents[0]);
			// Tracks the deepest group that already existed; its leaf column is the one the new
			// column is placed beside.
			ColumnGroup last = parent;
			if (parent ==
					null) {
				(
						(GroupableTableHeader)tableHeader).addGroup(
								tmp);
				parent = tmp;
				for (int i = 1;i < parents.length; i++) {
					tmp = new ColumnGroup(
							columnModel,
							parents[i]);
					parent.add(
							tmp);
					parent = tmp;
				}
				last = parent;
			}
			else {
				tmp = parent;
				boolean found = false;
				// Groups are walked down the path, and any missing tail is created under the last
				// group found.
				for (int i = 1;i < parents.length && !found; i++) {
					tmp = parent.findChildGroup(
							parents[i].toString());
					if (tmp ==
							null) {
						tmp = parent;
						for (int j = i;j < parents.length; j++) {
							tmp = new ColumnGroup(
									columnModel,
									parents[j]);
							parent.add(
									tmp);
							parent = tmp;
						}
						found = true;
						break;
					}
					else {
						last = tmp;
						parent = tmp;
					}
				}
			}
			col = addHeaderColumn(
					cdef,
					parent.getPath());
			// Gets the group's last leaf when inserting after, or its first leaf when inserting
			// before.
			GroupableTableColumn c = last.getLeafColumn(
					! after);
			parent.add(
					col);
			col.setParentGroup(
					parent);
			if (c !=
					null) {
				// locate the column position
				position =
						columnModel.getColumnIndex(
								c.getIdentifier());
				// At position 0 the column is placed first even when after is true.
				if (position != 0) {
					position =
							(
									after ? position + 1
											: position);
				}
				// insert next to the relative column
				( (GroupableColumnModel)columnModel).insertColumn(
						col,
						position);
			}
			else {
				// no relative column - just add it
				columnModel.addColumn(
						col);
			}
		}
		// Re-read after insertion because later inserts shift positions.
		position =
				columnModel.getColumnIndex(
						col.getIdentifier());
		// Alignment and date format apply to every row of the new column; -1 is the all-rows key.
		if (cdef.getAlignment() !=
				null) {
			setCellValue(
					"alignment",
					cdef.getAlignment(),
					-1,
					position);
		}
		if (cdef.getDateFormat() !=
				null) {
			setCellValue(
					"format",
					new java.text.SimpleDateFormat(
							cdef.getDateFormat()),
					-1,
					position);
		}
		return(position);
	}

	/**
	 * Matches the leaf by header value inside the group path; a top-level column is found by its
	 * model name.
	 */
	public TableColumn findColumn(
			TreePath def) {
		if (def.getParentPath() !=
				null) {
			Object [] parents = def.getParentPath().getPath();
			Object leaf = def.getLastPathComponent();
			int i = 0;
			ColumnGroup parent = ((GroupableTableHeader)tableHeader).findChildGroup(
					parents[i++]);
			ColumnGroup tmp = parent;
			if (parent !=
					null) {
				boolean found = false;
				for (;i < parents.length; i++) {
					tmp =
							parent.findChildGroup(
									parents[i]);
					if (tmp ==
							null) {
						return(null);
					}
					parent = tmp;
				}
				Enumeration children = tmp.getValues();
				Object cl = null;
				while (children.hasMoreElements() && !found) {
					cl = children.nextElement();
					if (cl instanceof GroupableTableColumn) {
						found =
								( (GroupableTableColumn)cl).getHeaderValue().equals(
										leaf);
					}
				}
				if (found) {
					return( (GroupableTableColumn)cl);
				}
				else {
					return(null);
				}
			}
			else {
				return(null);
			}
		}
		else {
			String nm = ( (ColumnNode)def.getLastPathComponent()).getColumnName();
			int col = ((GroupTableModel)getModel()).indexOfName(  nm);
			if (col == -1) {
				return(null);
			}
			else {
				return(columnModel.getColumn(
						convertColumnIndexToView(
								col)));
			}
		}
	}

	public GroupableTableColumn getColumnAt(
			int i) {
		return( (GroupableTableColumn)columnModel.getColumn(
				i));
	}

	/**
	 * removeKey - Remove a data row from this model, identified by key
	 */
	public void removeKey(
			String string) {
		((GroupTableModel)getModel()).removeKey(
				string);
	}

	public void removeRow(
			final String string) {
		// Deferred to the event thread so the row is removed after any pending UI work.
		EventQueue.invokeLater(
				new ClearColumnKeyTask(
						this,
						string));
	}

	/**
	 * Clear all row data in the model
	 */
	public void clearRows() {
		((GroupTableModel)getModel()).clearRows();
	}

	/**
	 * Get a row key by index position
	 *
	 * @param row
	 *            int
	 * @return String key
	 */
	public String getRowKey(
			int row) {
		return(((GroupTableModel)getModel()).getRowKey(
				row));
	}

	/**
	 * Register a top-level header group
	 */
	public void addHeaderGroup(
			String parent) {
		ColumnGroup grp = new ColumnGroup(
				columnModel,
				parent);
		( (GroupableTableHeader)tableHeader).addGroup(
				grp);
	}

	/**
	 * Set the font of a cell
	 */
	public void setFontAt(
			java.awt.Font f,
			int row,
			int col) {
		setCellValue(
				"font",
				f,
				row,
				col);
	}

	/**
	 * return font at a specified location
	 */
	public java.awt.Font getFontAt(
			int row,
			int col) {
		// Returns null when no font setting exists for that cell.
		PropertySetting ps = createGroupCell(
				"font",
				row,
				col);
		if (ps !=
				null) {
			return( (java.awt.Font)ps.getValue());
		}
		else {
			return(null);
		}
	}

	/**
	 * clear a font cell definition
	 */
	public void clearFont(
			String key,
			int col) {
		setGroupName(
				"font",
				key,
				col);
	}

	/**
	 * Set the background of a cell
	 */
	public void setBackgroundAt(
			java.awt.Color clr,
			int row,
			int col) {
		setCellValue(
				"background",
				clr,
				row,
				col);
	}

	/**
	 * return background at a specified location
	 */
	public java.awt.Color getBackgroundAt(
			int row,
			int col) {
		PropertySetting ps = createGroupCell(
				"background",
				row,
				col);
		if (ps !=
				null) {
			return( (java.awt.Color)ps.getValue());
		}
		return(null);
	}

	/**
	 * clear a background cell defintion
	 */
	public void clearBackground(
			String key,
			int col) {
		setGroupName(
				"background",
				key,
				col);
	}

	/**
	 * Set the foreground of a cell
	 */
	public void setForegroundAt(
			java.awt.Color clr,
			int row,
			int col) {
		setCellValue(
				"foreground",
				clr,
				row,
				col);
	}

	/**
	 * return foreground at a specified location
	 */
	public java.awt.Color getForegroundAt(
			int row,
			int col) {
		PropertySetting ps = createGroupCell(
				"foreground",
				row,
				col);
		if (ps !=
				null) {
			return( (java.awt.Color)ps.getValue());
		}
		return(null);
	}

	/**
	 * clear a cell foreground
	 */
	public void clearForeground(
			String key,
			int col) {
		setGroupName(
				"foreground",
				key,
				col);
	}

	/**
	 * Set the property of the group to the value for a column, or for every
	 * column when col is -1.
	 */
	@Override
	public void setCellValue(
			String group,
			Object value,
			int key,
			int col) {
		// A column of -1 applies the value to every model column from 0 to the column count.
		if (col ==
				-1) {
			for (int j = 0;j < columnModel.getColumnCount(); j++) {
				( (GroupTableModel)getModel()).setCellValue(
						group,
						value,
						key,
						j);
			}
		}
		else {
			( (GroupTableModel)getModel()).setCellValue(
					group,
					value,
					key,
					convertColumnIndexToModel(
							col));
		}
	}

	/**
	 * Set the property of the group to the value for a row key in a column, or
	 * in every column when col is -1.
	 */
	@Override
	public void setCellValueByKey(
			String group,
			Object value,
			String key,
			int col) {
		if (col ==
				-1) {
			for (int j = 0;j < columnModel.getColumnCount(); j++) {
				( (GroupTableModel)getModel()).setCellValueByKey(
						group,
						value,
						key,
						j);
			}
		}
		else {
			( (GroupTableModel)getModel()).setCellValueByKey(
					group,
					value,
					key,
					convertColumnIndexToModel(
							col));
		}
	}

	/**
	 * Get the property setting of the given group at row, col.
	 */
	@Override
	public PropertySetting createGroupCell(
			java.lang.String group,
			int row,
			int col) {
		return( ( (GroupTableModel)getModel()).getGroupCell(
				group,
				row,
				convertColumnIndexToModel(
						col)));
	}

	/**
	 * Pass the group and key to the model for a column, or for every column
	 * when col is -1.
	 */
	@Override
	public void setGroupName(
			String group,
			String key,
			int col) {
		if (col ==
				-1) {
			// Each view column is mapped to its model index; unmapped columns are skipped.
			for (int j = 0;j < columnModel.getColumnCount(); j++) {
				int colm = convertColumnIndexToModel(
						j);
				if (colm != -1) {
					( (GroupTableModel)getModel()).setGroupName(
							group,
							key,
							colm);
				}
			}
		}
		else {
			int colm = convertColumnIndexToModel(
					col);
			if (colm != -1) {
				( (GroupTableModel)getModel()).setGroupName(
						group,
						key,
						colm);
			}
		}
	}

	public int getColumnIndexByKey(
			String key) {
		return ((GroupTableModel)getModel()).indexOfKey(key);
	}
}
