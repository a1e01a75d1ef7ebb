/*
 * Extends JTable so a KeyedTableModel is shown through a row controller that maps view rows to row
 * keys for sorting, filtering and moving, a column controller that keeps every known column and
 * shows or hides it, and a render context that holds fonts, colors, borders, formatters and
 * renderers at default, column, row and cell level. Model events reach tableChanged, go to the
 * registered GTableModelListeners, with row controllers placed first, and are then copied into a
 * reusable event that JTable repaints from; when a listener asks for it, a whole-table repaint is
 * done instead. Around sorts, filters, repaints and model events the selection is saved as row
 * keys and column names and put back afterwards, with a counter so that nested saves restore only
 * once. The table's layout, colors, font, sort and formats are written to and read from one
 * settings string whose four separators must first be set with setSaveSettingsSeparators. destroy
 * releases the controllers, listeners and popups.
 */
package it.brilevik.gatemarket.gui.ui.table;

import it.brilevik.gatemarket.gui.core.ToolMarker;
import unnamed.RowHeightEvent;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.table.popup.AbstractPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnType;
import it.brilevik.gatemarket.gui.ui.table.popup.DefaultPopupManager;
import it.brilevik.gatemarket.gui.ui.table.popup.ExcelExporterPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.HeaderFilterPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.SearchPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.SelectPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.SettingsPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.SortPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.FormatterFactory;
import unnamed.TypedValue;
import unnamed.XlsExporter;
import unnamed.TextSettings;
import unnamed.Constants;
import unnamed.ColumnFilter2;

/**
 * Implements TableEventListener so that row controller notifications are reposted to the Swing
 * event thread, TableContext so that the header popups can query and change the table, and
 * PropertyChangeListener for the model's row removal start and end properties and for the
 * RowsDeleted property.
 */
public class GTable extends JTable implements TableEventListener, TableContext, PropertyChangeListener
{
	/**
	 * Azione OK passata al metodo <code>performSettingAction</code>.
	 */		
	public static final byte	SETTINGS_DIALOG_OK 		= 0;

	/**
	 * Azione APPLY passata al metodo <code>performSettingAction</code>.
	 */		
	public static final byte	SETTINGS_DIALOG_APPLY 	= 1;

	/**
	 * Azione TRY passata al metodo <code>performSettingAction</code>.
	 */		
	public static final byte	SETTINGS_DIALOG_TRY 	= 2;

	/**
	 * Azione CANCEL passata al metodo <code>performSettingAction</code>.
	 */		
	public static final byte	SETTINGS_DIALOG_CANCEL 	= 3;

	/**
	 * Tipo di ordinamento usato dal sistema in presenza di ordine Ascendente.
	 */
	public static final byte 	ASCENDING_ORDER 		= 1;

	/**
	 * Tipo di ordinamento usato dal sistema in presenza di assenza di ordinamento.
	 */
	public static final byte 	NO_ORDER 				= 0;

	/**
	 * Tipo di ordinamento usato dal sistema in presenza di ordine Discendente.
	 */
	public static final byte 	DESCENDING_ORDER 		= 2;

	/**
	 * tableChanged consults these listeners for each GTableModelEvent. If any of them returns
	 * true, the whole table is repainted instead of a remapped event being forwarded.
	 * addGTableModelListener puts RowController3 instances at the front, so they see each event
	 * before the other listeners.
	 */
	private List gTableModelListeners;
	/**
	 * The render context for per-cell, per-row, per-column and default styling. The null checks in
	 * getFont, setFont and the selection color accessors are there because JTable's constructor
	 * runs before this field is assigned.
	 */
	protected TableRenderContext gTableView;
	protected RowController3 rowController;
	public ColumnController columnController;
	protected DrawingController drawingController;

	/**
	 * The proxy model.
	 */

	public KeyedTableModel gTableModel;

	/**
	 * The events coming to JTable : something like a buffer
	 **/

	private GTableModelEvent tableEvent;

	/** The event used to fire the remaped events **/
	
	private GTableModelEvent fireToJTableEvent;

	/** The event to tell JTable to repaint everything **/
	
	private TableModelEvent 				tableStructureChanged;

	/**
	 * Clipboard copy support. The constructor attaches it to this table, and enableCopyToExcel
	 * attaches or detaches it later.
	 */
	private TableCopyAction 					excelAdapter;
	private boolean 						copyToExcelEnabled;
	/**
	 * The manager of the header popups. It is null after destroyPopupManager, so every method that
	 * reaches a popup checks it first and otherwise does nothing.
	 */
	protected ColumnType 					popupManager;
	/**
	 * Set to true by the constructor. setEnabledHeaderPopupMenu(false) clears it and also destroys
	 * the popup manager.
	 */
	boolean									popupHeaderMenuEnabled;
	private ContainerSettings 				containerSettings;
	private TextSettings 					textSettings;
	private FilterController 				filterController;
	/**
	 * The four separators of the settings string: sep1 joins a key to its value, sep2 joins
	 * entries, sep3 joins sections, and sep4 joins the parts of one value, such as color channels,
	 * as well as opening the sort section. They start null, so setSaveSettingsSeparators must run
	 * before any get or set of settings.
	 */
	public String 							sep1;
	public String 							sep2;
	public String 							sep3;
	public String 							sep4;
	/**
	 * Holds the TableDataListener objects added through addGTableListener. destroy clears the list
	 * and sets it to null.
	 */
	ArrayList gTableListeners;

	/** Indica se
	 *  il metodo <CODE>sort</CODE> è utilizzato in risposta al click del mouse sull'header  */
	protected boolean sortOnClickEnabled = false;

	/**
	 * Read when rows are painted. The setter repaints so that a change shows at once.
	 */
	protected boolean alternateRowColors = true;

	/**
	 * Set of selected row keys */
	protected final Set savedSelectedKeys = new HashSet();

	/**
	 * Set of selected column internal names */
	protected final Set savedSelectedColumns = new HashSet();

	/**
	 * Counter of nested saveSelection calls.
	 * @see restoreSelection */
	private int alreadySavedSelection;

	/** the list of ChangeSelectionListener */
	private List changeSelectionListeners = Collections.synchronizedList(new ArrayList());

	/**
	 * Se pari a <code>true</code> indica che la tabella è una tabella chiave-valore.
	 */	
	private boolean keyValueTable = false;

	/**
	 * Indica se l'oggetto è stato costruito correttamente.
	 */
	
	private boolean 			initialized;
	/**
	 * Kept so that destroy can unregister the same Escape binding the constructor registered.
	 */
	private KeyStroke 			escapeKeyStroke;

	/** the objects run on destroy */
	private List listOfRemovableObjects = new ArrayList();

	/**
	 * Shared by all tables and filled once when the class loads. fontNames holds the font families
	 * of the local graphics environment, and fontSizes holds the point sizes offered, stored as
	 * strings.
	 */
	public static String[] fontNames;
	public static String[] fontSizes;
	
	/**
	 * Header colors for filterable columns, keyed by column name. A column with no entry has no
	 * override, and the getters return null for it.
	 */
	private Map headerFilterableColumnBackColors = new HashMap();
	private Map headerFilterableColumnForeColors = new HashMap();
	
	static 
	{
		fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		fontSizes = new String[] {"8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72"};
	}

	/**
	 * Passes the event directly to {@link javax.swing.JTable#tableChanged}.
	 */
	protected void superTableChanged(TableModelEvent e)
	{
		// Used for events already expressed in view rows. Sending them through the tableChanged
		// override would run the listener dispatch and the selection save a second time.
		super.tableChanged(e);
	}

	/**
	 * Determina se la tabella è di tipo chiava/valore o no.
	 */	
	public boolean isKeyValueTable()
	{
		return keyValueTable;
	}

	/**
	 * Costruisce un nuovo oggetto di tipo GTable.
	 * 
	 * @param tableModel Modello della tabella.
	 * @param containerSettings impostazioni del contenitore.
	 * @param textSettings impostazioni dei testi.
	 */
	public GTable(TableModel tableModel, ContainerSettings containerSettings, TextSettings textSettings)
	{
		// JTable's constructor calls the setModel override. At that point rowController is still
		// null and initialized is false, so that call only stores the model, and the structure
		// event it raises is ignored.
		super(tableModel);

		// Escape, while the table has focus, runs ClearSelectionListener on this table.
		// escapeKeyStroke is kept for the unregister call in destroy.
		ClearSelectionListener escapeKeyAction = new ClearSelectionListener(this);
		escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		registerKeyboardAction(escapeKeyAction, escapeKeyStroke, JComponent.WHEN_FOCUSED);

		this.textSettings 					= textSettings;

		this.containerSettings 			= containerSettings;

		// The model must be a KeyedTableModel, because this cast throws a ClassCastException for
		// any other kind of model.
		this.gTableModel 				= (KeyedTableModel) tableModel;
		// The model's row removal start and end properties are handled in propertyChange, which
		// adds and then removes the filter each one carries.
		gTableModel.addPropertyChangeListener(KeyedTableModel.propetyNameRemoveRowsStart, this);
		gTableModel.addPropertyChangeListener(KeyedTableModel.propetyNameRemoveRowsEnd, this);
		
		// These events are reused rather than allocated per event. tableEvent serves
		// fireTableCellChanged, fireToJTableEvent is the buffer tableChanged copies remapped
		// events into, and tableStructureChanged is a HEADER_ROW event that JTable treats as a
		// structure change.
		tableEvent = new GTableModelEvent(gTableModel);
		fireToJTableEvent = new GTableModelEvent(gTableModel);
		tableStructureChanged = new TableModelEvent(gTableModel, TableModelEvent.HEADER_ROW);

		// Columns come from the column controller through addColumn and show. Turning
		// auto-creation off keeps JTable's structure events from rebuilding the columns from the
		// model.
		setAutoCreateColumnsFromModel(false);		

		// The column model comes from an overridable factory, so a subclass can supply its own
		// model.
		setColumnModel(createColumnModel());	
	
		final JTableHeader defaultHeader = getTableHeader();
		// At this point gTableView is still null, so getFont returns JTable's own font, and the
		// header takes that font.
		if(Constants.isOptionEnabled())
			defaultHeader.setFont(getFont());
		gTableListeners = new ArrayList();
		gTableModelListeners = new ArrayList();
		excelAdapter = new TableCopyAction();
		enableCopyToExcel(true);
		// The nesting counter of saveSelection and restoreSelection starts at zero, and every save
		// must be matched by exactly one restore.
		alreadySavedSelection 	= 0;
		// The render context is created before the controllers. From here on, getFont and the
		// selection color getters read from it instead of from JTable.
		gTableView 					= new TableRenderContext(this);
		// The row controller comes from an overridable factory, so a subclass can change how view
		// rows map to keys.
		rowController 				= createDefaultRowController();
		columnController = new ColumnController(this);
		drawingController = new DrawingController(this);
		createDefaultPopupManager(this, containerSettings, textSettings);
				
		sortOnClickEnabled = false;

		popupHeaderMenuEnabled = true;

		// Until this line, tableChanged returned at once. Every event raised during construction
		// was therefore ignored.
		initialized = true;
		
		// The model is the same one JTable already holds, so modelChanged is false. The new row
		// controller has no rows yet, so setModel sends a synthetic INSERT that fills it with
		// every model row.
		setModel(tableModel);
	}

	/**
	 * A subclass hook, called once by the constructor.
	 */
	protected TableColumnModel createColumnModel()
	{
		return new GTableColumnModel();
	}

	public void setTransferHandler(TransferHandler newHandler)
	{
		super.setTransferHandler(newHandler);
		// With this on, the table's area, including the drop area of the transfer handler, covers
		// the whole viewport even when the rows do not fill it.
		setFillsViewportHeight(true);
	}

	/**
	 * Costruisce tutti i popup di tabella necessari.
	 */	
	protected void createDefaultPopupManager(TableContext gTable, ContainerSettings containerSettings, TextSettings textSettings)
	{
		// The sort, settings, select and Excel export popups are always created. The search and
		// header filter popups are added on demand by setSearchable and setFilterable.
		popupManager = new DefaultPopupManager(gTable, containerSettings, textSettings); 
		popupManager.addPopup(SortPopupController.class);		
		popupManager.addPopup(SettingsPopupController.class);
		popupManager.addPopup(SelectPopupController.class);
		popupManager.addPopup(ExcelExporterPopupController.class);		
	}

	/**
	 * Besides clearing the selection, resets the anchor and lead of both the row and the column
	 * selection models to -1, so a later shift-click cannot extend from a row or column that was
	 * selected before.
	 */
	public void clearSelection()
	{
		super.clearSelection();
		TableColumnModel tcm = getColumnModel();
		ListSelectionModel lsm;
		if(tcm != null)
		{
			lsm = tcm.getSelectionModel();
			if(lsm != null)
			{
				lsm.setAnchorSelectionIndex(-1);
				lsm.setLeadSelectionIndex(-1);
			}
		}
		lsm = getSelectionModel();
		if(lsm != null)
		{
			lsm.setAnchorSelectionIndex(-1);
			lsm.setLeadSelectionIndex(-1);
		}
	}

	/**
	 * Called by the constructor and by createDefaultRowControllerEx. Subclasses can override it to
	 * return another RowController3.
	 */
	protected RowController3 createDefaultRowController()
	{
		return new RowController2(this);
	}

	/** The part of the table that holds the fixed columns: the whole table. */
	public GTable getLockedTable()
	{
		return this;
	}

	/** The part of the table that holds the scrollable columns: the whole table. */
	public GTable getScrollableTable()
	{
		return this;
	}

	public FilterController getFilterController()
	{
		// Created lazily and seeded with the filters the row controller already applies.
		// applyFilter, filterRequested, removeFilterEx and the quick filter methods use it only
		// once it exists.
		if(filterController == null)
		{
			filterController = new FilterController(this, textSettings, getAppliedFilters());
		}
		return filterController;
	}

	public void addRowControllerListener(TableEventListener listener)
	{
		rowController.addRowControllerListener(listener);
	}

	public void removeRowControllerListener(TableEventListener listener)
	{
		rowController.removeRowControllerListener(listener);
	}

	/**
	 * Row controller notifications are reposted with invokeLater, so the notifier runs on the
	 * Swing event thread after the events already queued, whatever thread the call came from.
	 */
	public void rowSorted(String columnName)
	{
		SwingUtilities.invokeLater(new StringEventNotifier(this, columnName));
	}

	public void rowEvent(Object key, int row, int type, boolean structureChanged)
	{
		SwingUtilities.invokeLater(new RowEventNotifier(this, key, row, type, structureChanged));
	}

	public void repaintEvent(int firstRow, int lastRow, int col)
	{
		SwingUtilities.invokeLater(new RepaintEventNotifier(this, firstRow, lastRow, col));
	}

	private void fireFilterApplied(TableFilter[] filters)
	{
		// Filter listeners are told on the event thread, after the filter method that called this
		// has released its locks.
		SwingUtilities.invokeLater(new ColumnsChangedNotifier(this, filters));
	}

	public void addGTableListener(TableDataListener listener)
	{ 
		gTableListeners.add(listener); 
	}

	public void removeGTableListener(TableDataListener listener)
	{ 
		gTableListeners.remove(listener); 
	}

	/**
	 * Imposta il manager dei popup su tabella da utilizzare.
	 * Il metodo destroyPopupManager viene chiamato solamente
	 * se l'oggetto chiamato è diverso da quello attualmente presente.
	 */	
	public void setPopupManager(ColumnType popupManager)
	{
		// The old manager is destroyed only when the new one is a different object according to
		// equals. Passing the current manager again leaves it as it is.
		if(this.popupManager == null || !this.popupManager.equals(popupManager))
		{
			destroyPopupManager();
			this.popupManager = popupManager;
		}
	}

	/**
	 * Aggiunge i listener necessari per la gestione dell'header.
	 */
	protected void initHeader()
	{
		// Runs each time a header is set. A null header, which destroy sets, adds no listener.
		final JTableHeader th = getTableHeader();
		if(th != null)
		{
			HeaderMouseListener headerListener = new HeaderMouseListener(this);
			th.addMouseListener(headerListener);
			th.addMouseMotionListener(headerListener);
		}
	}

	public void setTableHeader(JTableHeader tableHeader)
	{
		super.setTableHeader(tableHeader);
		initHeader();		
	}

	public void packAllColumns()
	{
		// Covers only the columns currently in the column model, in view order, so hidden columns
		// are not packed.
		for (int col = 0; col < getColumnCount(); col++)
			packColumn(col);
	}

	/**
	 * Sets the preferred width of the visible column specified by vColIndex. 
	 * The column will be just wide enough to show the column head and the  
	 * widest cell in the column.
	 * A margin of three pixels is added on each side of the determined width.
	 * @param vColIndex identifies the visible column to show
	 *                      the cell value and the column head.  
	 */
	public void packColumn(int vColIndex)
	{
		// A -1 index is ignored, so an index from a failed lookup does nothing.
		if (vColIndex == -1) return;
		int margin = 3;
		TableColumn col = columnModel.getColumn(vColIndex);

		// Get width of column header!
		TableCellRenderer renderer = col.getHeaderRenderer();

		if (renderer == null)
		{
			// With no header renderer on the column and no table header, the column is left
			// unchanged.
			if(getTableHeader() == null)return;
			renderer = getTableHeader().getDefaultRenderer();
		}

		Component component = renderer.getTableCellRendererComponent(this, col.getHeaderValue(), false, false, 0, vColIndex);
		int headerWidth = component.getPreferredSize().width;
		int cellWidth = 0;
		// Every row is rendered once, so packing takes time in proportion to the row count.
		for (int row = 0; row < getRowCount(); row++)
		{
			cellWidth = Math.max(cellWidth,getCellRenderer(row, vColIndex).getTableCellRendererComponent(this, getValueAt(row, vColIndex), false, false, row, vColIndex).getPreferredSize().width);
		}
		// The width is the larger of the header and the widest cell, plus three pixels on each
		// side. For example, a header of 60 and a widest cell of 85 give 85 + 6 = 91.
		int comptWidth = Math.max(headerWidth, cellWidth) + (2 * margin);
		col.setWidth(comptWidth);
		col.setPreferredWidth(comptWidth);
	}

	final void showPopup(MouseEvent e)
	{
		// Maps the mouse x to a view column, then to its model index, then to the internal name
		// the popups work with.
		int vColIndex = columnModel.getColumnIndexAtX(e.getX());
		int modelColIndex = columnModel.getColumn(vColIndex).getModelIndex();
		String columnName = columnController.getColumnInternalName(modelColIndex);
		showHeaderPopup(columnName, e);
	}

	protected void sortRequested(String columnName)
	{
		// A column with no comparator, or with a comparator that wraps none, is left unsorted.
		BaseComparator comparator = columnController.getComparator(columnName);
		if(comparator == null || comparator.comparator == null)
		{
			return;
		}
		// Cuts off any secondary chain set by sort(List), so a header sort orders by this one
		// column.
		if(comparator instanceof SecondarySortRowSorter)
		{
			((SecondarySortRowSorter)comparator).setSecondaryComparator(null); 
		}
		// The locks are taken in a fixed order: the model lock first, then the monitor on this
		// table. The model is unlocked only after the monitor is released.
		gTableModel.lock();
		synchronized(this)
		{
			try 
			{	
				saveSelection();
				List specialSortData = rowController.getSpecialSortData();
				// clear the special sort values
				if(specialSortData != null)
				{
					for(int i=0; i < specialSortData.size(); i++)
					{
						specialSortData.set(i, null);
					}
				} 
				rowController.sort(columnName, comparator);
			}
			catch (Throwable ex) 
			{
				ex.printStackTrace();
			}
		}
		gTableModel.unlock();
		
		final JTableHeader tableHeader = getTableHeader();
		tableHeader.repaint();
		// saveSelection ran inside the lock, so the repaint skips its own save and performs the
		// matching restore.
		repaintTable(false, true);
	}

	/**
	 * Methods to be called by the filter controller when
	 * the filter is shown.
	 */
	
	public void filterRequested(String columnName)
	{
		// Nothing happens until getFilterController or setFilterable has created the controller.
		if(filterController != null)
		{
			filterController.filterRequested(columnName);
		}	
	}

	protected void showHeaderPopup(String columnName, MouseEvent e)
	{
		if(popupManager == null)
			return;
		popupManager.showPopup(columnName, e);
	}

	/**
	 * Imposta una proprietà di <code>Colore</code> di nome
	 * <code>columnName</code>.
	 * @param columnName nome della proprietà.
	 * @param value colore da impostare.
	 */	

	public void setColorProperty(String columnName, Color value)
	{
		// Stored in the render context and written by fillGTableColorSettings. repaintTable keeps
		// the selection across the repaint.
		gTableView.setColorProperty(columnName, value);
		repaintTable();
	}

	public RowController3 getRowController()
	{
		return rowController;
	}
	public ColumnController getColumnController()
	{
		return columnController;
	}

	public TableColumn removeColumnSplitTable(String columnName)
	{
		// Both removal helpers ask the column controller for the TableColumn, and they take it out
		// of the column model only when the controller returns one. Otherwise they return null.
		TableColumn tableColumn = columnController.removeColumnSplitTable(columnName);
		if(tableColumn != null)
		{
			getColumnModel().removeColumn(tableColumn);
		}
		return tableColumn;
	}

	public TableColumn removeColumn_(String columnName)
	{
		TableColumn tableColumn = columnController.detachColumn(columnName);
		if(tableColumn != null)
		{
			getColumnModel().removeColumn(tableColumn);
		}
		return tableColumn;
	}

	/**
	 * Rimuove una colonna.
	 * @param columnName colonna da rimuovere.
	 */	

	public void removeColumn(String columnName)
	{
		// Goes straight to the column model, not through removeColumn(TableColumn), so no filter
		// is dropped. The column controller then forgets the column.
		getColumnModel().removeColumn((TableColumn)columnController.getColumnMap().get(columnName));  
		columnController.remove(columnName);
	}

	/**
	 * Determina si una colonna è visibile.
	 * @param columnName colonna da considerare.
	 */	

	public boolean isColumnVisible(String columnName)
	{
		return columnController.isColumnVisible(columnName); 
	}

	/**
	 * Abilita o no il popup dell'header.
	 */

	public void setEnabledHeaderPopupMenu(boolean enabled)
	{
		// Turning the menu off destroys the popup manager. Turning it back on does not create a
		// new one; setPopupManager installs one.
		popupHeaderMenuEnabled = enabled;
		if(!enabled)destroyPopupManager();
	}	

	public void setColumnController(ColumnController columnController)
	{
		this.columnController = columnController;
	}	

	private TableColumn createColumn(String headerString, String columnName, int modelIndex, int width)
	{
		// A model index of -1 is replaced by the current column count for the TableColumn
		// constructor. setModelIndex runs only for indexes above 0, so an index of 0 or -1 keeps
		// the index given to the constructor.
		int columnIndex = modelIndex;
		if(columnIndex == -1)
			columnIndex = getColumnModel().getColumnCount();
		TableColumn tableColumn = getTableColumnInstance(columnIndex, headerString, columnName);
		tableColumn.setHeaderValue(headerString); 
		tableColumn.setHeaderRenderer(HeaderRenderers.getHeaderRenderer());

		if(modelIndex > 0)tableColumn.setModelIndex(modelIndex);
		tableColumn.setIdentifier(columnName); 

		// A width of zero or less falls back to the header text width plus 20. For example, a
		// header 28 pixels wide gives 48.
		if(width > 0)
		{
			tableColumn.setWidth(width);
			tableColumn.setPreferredWidth(width);
		}
		else
		{	
			int wd = getHeaderWidth(headerString);
			tableColumn.setWidth(wd);
			tableColumn.setPreferredWidth(wd);	
		} 

		return tableColumn;
	}

	/* for subclasses */
	protected TableColumn getTableColumnInstance(int modelIndex, String headerString, String columnName)
	{
		return new TableColumn(modelIndex);
	}

	/**
	 * Restituisce una lista con i nomi delle colonne disponibili
	 */	

	public List getColumnNames()
	{
		// A copy, so callers can change the list without affecting the column controller.
		return new ArrayList(columnController.getColumnNames());
	}

	public int getHeaderWidth(String header)
	{
		final JTableHeader th = getTableHeader();
		// Needs a table header, because the font metrics come from it. The 20 pixels are padding
		// around the text.
		return th.getFontMetrics(th.getFont()).stringWidth(header) + 20;
	}

	/**
	 * Aggiunge una colonna alla tabella.
	 * @param columnInfo descrizione della colonna.
	 */	

	public TableColumn addColumn(ColumnInfo columnInfo)
	{
		String columnName = columnInfo.getKey();
		// The model index is found from the column key, and the column is then registered with the
		// column controller. This method does not put the column in the column model itself.
		int modelIndex = gTableModel.getColumnIndex(columnName);
		String columnHeader = columnInfo.getEntry(); 
		TableColumn tableColumn = createColumn(columnHeader, columnName, modelIndex, columnInfo.getWidth());
		columnController.addColumn(columnHeader, columnName, tableColumn, modelIndex);
		return tableColumn;
	}

	public int addColumn_(String columnHeader, String columnName, TableColumn tableColumn, int modelIndex)
	{
		int index = -1;
		try
		{
			// The index is read before the column is registered and shown. It is -1 when the
			// column model throws an IllegalArgumentException for an identifier it does not hold,
			// so the value returned reflects the state before the call.
			index = getColumnIndex(columnName);
		}
		catch(IllegalArgumentException iae)
		{
			iae.printStackTrace();
		}
		columnController.addColumn(columnHeader, columnName, tableColumn, modelIndex);
		show(columnName, true);
		return index;
	}

	public void addColumns(List columnInfoList)
	{ 
		for(int i = 0; i < columnInfoList.size(); i++)
		{	
			addColumn((ColumnInfo)columnInfoList.get(i));
		}
	}

	/**
	 * Determina se un nome di colonna esiste.
	 * @param colName nome di colonna da controllare.
	 */	

	public boolean existColumn(String colName)
	{
		return columnController.existColumn(colName);
	}

	/**
	 * Restituisce una List dei nomi della colonne visibili.
	 */	

	public List getVisibleColumns()
	{
		// A LinkedList copy of the visible column names.
		return new LinkedList(columnController.getVisibleColumns());
	}

	public List getHiddenColumns()
	{
		return columnController.getHiddenColumns();
	}

	/**
	 * Restituisce una List dei nomi della colonne.
	 */
	public List getColumns()
	{
		return new ArrayList(columnController.getColumns());
	}

	public List getColumnsOrder()
	{
		// The identifiers in on-screen order, which is the order fillGTableColumnSettings writes.
		List columns = new ArrayList();
		TableColumnModel tableColumnModel = getColumnModel();
		for(int i = 0; i < tableColumnModel.getColumnCount(); i++)
		{
			columns.add(tableColumnModel.getColumn(i).getIdentifier());
		}
		return columns;
	}

	public void show(String columnName, boolean visible)
	{
		// Returns at once when the column already has the requested visibility. The controller
		// returns the TableColumn to add or remove, and null for a name it does not know.
		if(visible == isColumnVisible(columnName))
			return;
		TableColumn tableColumn = columnController.setColumnVisible(columnName, visible);
		if(tableColumn == null)
		{
			return;
		}
		if(visible)
		{
			addColumn(tableColumn);
		}
		else 
		{
			removeColumn(tableColumn);
		}
		// tableStructureChanged is a plain TableModelEvent, so tableChanged passes it to JTable
		// with the selection saved and restored around it. Because auto-creation is off, JTable
		// keeps the columns.
		tableChanged(tableStructureChanged);
	}

	public void removeColumn(TableColumn aColumn)
	{
		try 
		{
			// The column's filter is dropped first. A failure there is printed and ignored, so the
			// column is still removed.
			removeFilterEx(aColumn.getIdentifier().toString());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		super.removeColumn(aColumn);
	}

	private void removeFilterEx(String identifier)
	{
		if(filterController != null)
		{
			filterController.removeFilterEx(identifier);
		}
	}

	public void moveColumn(int column, int targetColumn)
	{
		try 
		{
			final JTableHeader th = getTableHeader();
			// The header's column model is moved first, then the controller's record of the order.
			// Any exception is printed together with the indexes and the column count.
			th.getColumnModel().moveColumn(column, targetColumn);
			columnController.moveColumn(column, targetColumn);
		} 
		catch (Exception e)
		{
			System.err.println("MoveColumn " + "From -> " + column + " " + "To -> " + targetColumn + " " + getTableHeader().getColumnModel().getColumnCount());
		}
	}

	public boolean sort(String columnName, byte sortType)
	{
		// Returns false only when the column has no comparator. It returns true even when the sort
		// itself threw, because that exception is printed inside.
		BaseComparator comparator = columnController.getComparator(columnName);
		if(comparator == null)
		{
			return false;
		}
		gTableModel.lock();
		synchronized(this)
		{
			try 
			{
				saveSelection();
				// sortType is one of ASCENDING_ORDER, DESCENDING_ORDER or NO_ORDER.
				rowController.sort(columnName, comparator, sortType);
			}
			catch (Throwable ex) 
			{
				ex.printStackTrace();
			}
		}
		gTableModel.unlock();

		final JTableHeader tableHeader = getTableHeader();
		tableHeader.repaint();
		repaintTable(false, true);
		
		return true;
	}
	
	/**
	* paramatri : nomeColonna1, ordinamento1, nomeColonna2, ordinamento2, ....
	* nomeColonna2 e ordinamento2 sono opzionali. Se vengono specificati almeno 4 parametri
	* allora viene creata una catena.
	*/ 
	
	public void sort(List columnsAndSortType)
	{
		gTableModel.lock();
		synchronized(this)
		{
			try
			{
				// The list is stored as the special sort data before any check, so even an empty
				// or null list replaces what fillGTableSortSettings will write.
				getRowController().setSpecialSortData(columnsAndSortType);
	
				if(columnsAndSortType == null || columnsAndSortType.size() == 0)
				{
					gTableModel.unlock();
					return;
				}
	
				if(columnController == null)
				{
					gTableModel.unlock();
					return;
				}
				
				// Only a warning is printed. Because the loop stops one short of the end, a
				// trailing name without a sort type is ignored.
				if(columnsAndSortType.size() %2 != 0)
				{
					System.err.println("Dati non coerenti");
				}
				
				Map sortKeyToSortComparator = new LinkedHashMap();
				String firstColumnName = null;
				Byte firstSortType = null;
				
				// Reads the list in pairs. The index is advanced once inside the loop and once by
				// the loop itself. A pair whose name is null is skipped, and so is one whose
				// comparator cannot be cast; that exception is printed.
				for(int i = 0; i < columnsAndSortType.size()-1; i++)
				{
					try
					{
						String columnName = (String)columnsAndSortType.get(i);
						i += 1;
						if(columnName != null)
						{
							SecondarySortRowSorter s = (SecondarySortRowSorter)columnController.getComparator(columnName);
							if(s != null)
							{
								Byte sortType = (Byte)columnsAndSortType.get(i);
								
								// The first column in the list that has a comparator is the
								// primary sort.
								if(firstColumnName == null)
								{
									firstColumnName = columnName;
									firstSortType = sortType;
								}
								
								s.setSecondaryComparator(null);
								s.setColumnName(columnName);
								s.setSortOrder(sortType);
								
								// A LinkedHashMap keeps the first position of each column. A
								// column named twice is stored once, so the chain cannot link a
								// comparator to itself.
								sortKeyToSortComparator.put(columnName, s);
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
				System.out.println(sortKeyToSortComparator);
				List sortComparators = new ArrayList(sortKeyToSortComparator.values());
				
				// Each comparator gets the next one as its secondary. For example, the pairs A
				// ascending, B descending and C ascending chain as A, then B, then C.
				for(int i=0; i < sortComparators.size()-1; i++)
				{
					((SecondarySortRowSorter)sortComparators.get(i)).setSecondaryComparator((SecondarySortRowSorter)sortComparators.get(i+1));
				}
		
				if(firstColumnName != null && firstSortType != null)
				{
					// The primary sort runs through sort(String, byte), which applies the whole
					// chain through the first comparator.
					sort(firstColumnName, firstSortType.byteValue());
				}
		
			}
			catch (Throwable ex) 
			{
				ex.printStackTrace();
			}
		}
		gTableModel.unlock();
	}

	public void sort_(List columnsAndSortType)
	{
		gTableModel.lock();
		synchronized(this)
		{
			try
			{
				getRowController().setSpecialSortData(columnsAndSortType);
	
				// The list has a fixed layout of three name and type pairs. Positions 2 and 4 are
				// read whatever the list holds, so a list of fewer than five elements ends in the
				// catch without sorting.
				if(columnsAndSortType == null || columnsAndSortType.size() == 0 || columnsAndSortType.get(0) == null)
				{
					gTableModel.unlock();
					return;
				}

				Object columnName = columnsAndSortType.get(0);
		
				// due colonne della catena non possono essere uguali
		
				List cols = new LinkedList();
				SecondarySortRowSorter comparatore1 = (SecondarySortRowSorter)getColumnController().getComparator((String)columnName);
		
				if(comparatore1 == null)
				{
					gTableModel.unlock();
					return;
				}
		
				Byte sortType = (Byte)columnsAndSortType.get(1);
		
				cols.add(columnName);
				comparatore1.setSecondaryComparator(null);
		
				SecondarySortRowSorter lastSortComparator = comparatore1;
		
				columnName = columnsAndSortType.get(2);
		
				// The second column is chained only when it differs from the first. The third is
				// checked against the names recorded in cols.
				if(columnName != null && !cols.contains(columnName))
				{
					cols.add(columnName);
					SecondarySortRowSorter comparatore2 = (SecondarySortRowSorter)getColumnController().getComparator((String)columnName);
					comparatore2.setColumnName((String)columnName);
					sortType = (Byte)columnsAndSortType.get(3);
					comparatore2.setSortOrder(sortType);
					comparatore2.setSecondaryComparator(null);
					comparatore1.setSecondaryComparator(comparatore2);
					lastSortComparator = comparatore2;
				}		
		
				columnName = columnsAndSortType.get(4);
		
				if(columnName != null && !cols.contains(columnName))
				{
					SecondarySortRowSorter comparatore3 = (SecondarySortRowSorter)getColumnController().getComparator((String)columnName);
					comparatore3.setColumnName((String)columnName);
					sortType = (Byte)columnsAndSortType.get(5);
					comparatore3.setSortOrder(sortType);
					comparatore3.setSecondaryComparator(null);
					lastSortComparator.setSecondaryComparator(comparatore3);
				}
		
				// Element 0 is the first column name, and element 1 is its sort type.
				sort(columnsAndSortType.toArray()[0].toString(), ((Byte)columnsAndSortType.get(1)).byteValue());
		
			}
			catch (Throwable ex) 
			{
				ex.printStackTrace();
			}
		}
		gTableModel.unlock();
	}

	public void unsort()
	{
		// Runs without the model lock. repaintTable performs the restore that matches this save.
		saveSelection();		
		rowController.unsort();
		final JTableHeader tableHeader = getTableHeader();
		tableHeader.repaint();
		repaintTable(false, true);
	}

	public void setSortable(String column, Comparator comparator)
	{
		// The user comparator is wrapped by createComparator, and a null comparator is passed on
		// as null. The value the column controller returns is handed on to the sort popup's column
		// option.
		boolean oldValue = columnController.setSortable(column, createComparator(comparator));
		if(popupManager == null)
		{
			return;
		}
		AbstractPopupController ppc = popupManager.getPopup(SortPopupController.class);
		if(ppc == null)
		{
			return;
		}
		ppc.setColumnOption(column, oldValue);
	}

	/** l'ordinamento su click dell'header resta sempre disabilitato  */
	public void setSortOnClickEnabled(boolean enabled)
	{
		this.sortOnClickEnabled = false;
	}

	/** indica se l'ordinamento su click dell'header è abilitato  */
	public boolean isSortOnClickEnabled()
	{
		return this.sortOnClickEnabled;
	}

	/** Rows striped in the even and odd backgrounds (ColorCellRendererBase); on unless turned off. */
	public void setAlternateRowColors(boolean alternate)
	{
		this.alternateRowColors = alternate;
		repaint();
	}

	public boolean isAlternateRowColors()
	{
		return this.alternateRowColors;
	}

	protected BaseComparator createComparator(Comparator userComparator)
	{
		// Wraps the comparator in a SecondarySortRowSorter bound to the model. sort(List) and
		// sort_ rely on this, since they cast the column comparators to that type.
		return userComparator == null ? null : new SecondarySortRowSorter(gTableModel, userComparator);
	}

	public void setRowController(RowController3 rowController)
	{
		if(this.rowController != null)
		{
			// The old controller is detached before the new one takes over.
			this.rowController.detach(this);
		}
		this.rowController = rowController;
		// The model is the same, so JTable keeps it unchanged. The new controller has no rows yet,
		// so the override still sends the synthetic INSERT that fills it.
		setModel(getModel());
	}

	public TableRenderContext getViewSettings()
	{
		return gTableView;
	}

	public void moveRow(int startIndex, int endIndex)
	{
		// Moving a row onto itself does nothing. Otherwise a plain UPDATE event is raised for the
		// start row and another for the end row, and tableChanged passes them to JTable as they
		// are.
		if(startIndex == endIndex) return;
		rowController.move(startIndex, endIndex);
		this.tableChanged(new TableModelEvent(getModel(), startIndex, startIndex, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
		this.tableChanged(new TableModelEvent(getModel(), endIndex, endIndex, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
	}

	public List getSpecialSortData()
	{
		return getRowController().getSpecialSortData();
	}

	public List getSortableColumns()
	{
		return getColumnController().getSortableColumns();
	}

	public List getSortableColumnNames()
	{
		return getColumnController().getSortableColumnNames();
	}

	public void applyFilter(TableFilter[] filters)
	{
		gTableModel.lock();
		synchronized(this)
		{
			try
			{
				saveSelection();	
				if(filterController != null)
				{
					// The filter controller may replace the filters before they are applied. The
					// listeners are then told about the replaced array.
					filters = filterController.prepareFilters(filters);
				}
				rowController.applyFilter(filters);
				repaintTable(false, true);
				fireFilterApplied(filters);
			}
			catch (Throwable ex) 
			{
				ex.printStackTrace();
			}
		}
		gTableModel.unlock();
	}	

	public void removeFilter(TableFilter filter)
	{
		gTableModel.lock();
		synchronized(this)
		{
			try
			{
				saveSelection();
				rowController.removeFilter(filter);
				repaintTable(false, true);
				// Unlike applyFilter, the listeners are told about every filter the row controller
				// now applies, not only the one removed.
				fireFilterApplied(rowController.getAppliedFilters());
			}
			catch (Throwable ex) 
			{
				ex.printStackTrace();
			}
		}
		gTableModel.unlock();
	}

	public void addFilter(TableFilter filter)
	{
		gTableModel.lock();
		synchronized(this)
		{
			try
			{
				saveSelection();
				rowController.addFilter(filter);
				repaintTable(false, true);
				// The listeners are told about the full set of applied filters, including the one
				// just added.
				fireFilterApplied(rowController.getAppliedFilters());
			}
			catch (Throwable ex) 
			{
				ex.printStackTrace();
			}
		}
		gTableModel.unlock();
	}
	
	/**
	 * Restituisce i filtri applicati
	 */	

	public TableFilter[] getAppliedFilters()
	{
		return rowController.getAppliedFilters();
	}

	public void setSelectionBackground(Color c)
	{
		// JTable stores the color and fires its property change first. The render context, which
		// the getters read, is updated only once it exists.
		super.setSelectionBackground(c);

		if(gTableView != null)
		{
			gTableView.setSelectionBackgroundColor(c);
		}
	}

	public void setColorSelectionBackground(Object p)
	{
		gTableView.setSelectionBackgroundColor(p);
	}

	public void setColorSelectionForeground(Object p)
	{
		gTableView.setSelectionForegroundColor(p);
	}

	public void setSelectionForeground(Color c)
	{
		super.setSelectionForeground(c);

		if(gTableView != null)
		{
			gTableView.setSelectionForegroundColor(c);
		}
	}

	public Color getSelectionBackground()
	{
		// Before the render context exists, as during JTable's constructor, JTable's own color is
		// returned.
		if(gTableView == null)
		{
			return super.getSelectionBackground();
		}
		return gTableView.getSelectionBackground();
	}

	public Color getSelectionForeground()
	{
		if(gTableView == null)
		{
			return super.getSelectionForeground();
		}
		return gTableView.getSelectionForeground();
	}

	public void setRowBorder(Object key, Border border)
	{
		gTableView.setRowBorder(key, border);
		repaintRow(key);
	}

	public void setBorder(Object rowKey, String columnName, Border border)
	{
		gTableView.setBorder(rowKey, columnName, border);
		repaintCell(rowKey, columnName);
	}


	public void setFont(Object rowKey, String columnName, Font font)
	{
		gTableView.setFont(rowKey, columnName, font);
		repaintCell(rowKey, columnName);
	}

	public void setFont(Font font)
	{
		// Before the render context exists, the font goes to JTable. After that it becomes the
		// context's default font, which also changes the row height.
		if(this.gTableView == null)
		{
			super.setFont(font);
		}
		else
		{
			setDefaultFont(font);
		}

		if(this.getTableHeader() != null)
		{
			// The header is invalidated and revalidated so that its size is recomputed for the new
			// font.
			this.getTableHeader().invalidate();
			this.getTableHeader().revalidate();
		}

	}

	public Font getFont()
	{
		if(this.gTableView == null)
		{
			return super.getFont();
		}

		return gTableView.getDefaultFont();
	}

	private void setDefaultFont(Font font)
	{
		gTableView.setDefaultFont(font);
		// The row height follows the font. For example, font metrics with a height of 15 give rows
		// 17 pixels high.
		setRowHeight(getFontMetrics(font).getHeight() + 2);
		repaintTable();
	}

	public void setAlignment(Object rowKey, String columnName, int alignment)
	{
		gTableView.setAlignment(rowKey, columnName, alignment);
		repaintCell(rowKey, columnName);
	}

	public void setDefaultAlignment(int alignment)
	{
		gTableView.setDefaultAlignment(alignment);
		repaintTable();
	}

	public void setForeground(Object rowKey, String columnName, Object color)
	{
		gTableView.setForeground(rowKey, columnName, color);
		repaintCell(rowKey, columnName);
	}

	public void setDefaultForeground(Object color)
	{
		gTableView.setDefaultForeground(color);
		repaintTable();
	}

	public void setBackground(Object rowKey, String columnName, Object color)
	{
		gTableView.setBackground(rowKey, columnName, color);
		repaintCell(rowKey, columnName);
	}

	public void setDefaultBackground(Object color)
	{
		gTableView.setDefaultBackground(color);
		repaintTable();
	}

	public void setColumnAlignment(String columnName, int alignment)
	{
		gTableView.setColumnAlignment(columnName, alignment);
		repaintColumn(columnName);
	}

	public void setRowAlignment(Object rowKey, int alignment)
	{
		gTableView.setRowAlignment(rowKey, alignment);
		repaintRow(rowKey);
	}

	public void setColumnFont(String columnName, Font font)
	{
		gTableView.setColumnFont(columnName, font);
		repaintColumn(columnName);
	}

	public void setRowFont(Object rowKey, Font font)
	{
		gTableView.setRowFont(rowKey, font);
		repaintRow(rowKey);
	}

	public void setColumnBorder(String columnName, Border border)
	{
		gTableView.setColumnBorder(columnName, border);
		repaintColumn(columnName);
	}

	public void setColumnBackgroundColor(String columnName, Object p)
	{
		gTableView.setColumnBackgroundColor(columnName, p);
		repaintColumn(columnName);
	}

	public void setRowBackgroundColor(Object rowKey, Object p)
	{
		gTableView.setRowBackgroundColor(rowKey, p);
		repaintRow(rowKey);
	}

	public void setColumnForegroundColor(String columnName, Object p)
	{
		gTableView.setColumnForegroundColor(columnName, p);
		repaintColumn(columnName);
	}

	public void setRowForegroundColor(Object rowKey, Object p)
	{
		gTableView.setRowForegroundColor(rowKey, p);
		repaintRow(rowKey);
	}

	public void setDefaultFormatter(Format formatter)
	{
		gTableView.setDefaultFormatter(formatter);
	}

	public void setColumnFormatter(String columnName, Format formatter)
	{
		gTableView.setColumnFormatter(columnName, formatter);	
		repaintColumn(columnName);

		// When the option is on and the settings popup has no Format tab, TableFactory adds one.
		// With no popup manager, the empty tab list also leads to addFormatTab.
		if(Constants.isOptionEnabled())
		{
			Collection tabs = getSettingTabNames();
			if(tabs != null && !tabs.contains("Format"))
				TableFactory.addFormatTab(this);
		}
	}

	public void setRowFormatter(Object rowKey, Format formatter)
	{
		gTableView.setRowFormatter(rowKey, formatter);
		repaintRow(rowKey);
	}

	public void setFormatter(Object rowKey, String columnName, Format formatter)
	{
		gTableView.setFormatter(rowKey, columnName, formatter);
		repaintCell(rowKey, columnName);
	}

	public void setColumnCellRenderer(String columnName, CellRenderer renderer)
	{
		gTableView.setColumnCellRenderer(columnName, renderer);
		repaintColumn(columnName);
	}

	public void setRowCellRenderer(Object rowKey, CellRenderer renderer)
	{
		gTableView.setRowCellRenderer(rowKey, renderer);
		repaintRow(rowKey);
	}

	public void setCellRenderer(Object rowKey, String columnName, CellRenderer renderer)
	{
		gTableView.setCellRenderer(rowKey, columnName, renderer);
		repaintCell(rowKey, columnName);
	}

	public void setDefaultCellRenderer(CellRenderer renderer)
	{
		gTableView.setDefaultCellRenderer(renderer);
		repaintTable();
	}

	public javax.swing.table.TableCellRenderer getCellRenderer(int rowIndex, int columnIndex)
	{
		// Falls back to JTable's renderer in three cases: the view row has no key, the view column
		// has no internal name, or the render context holds no renderer for that key and name.
		Object rk = rowController.convertRowViewToRowKey(rowIndex);

		if(rk == null)
		{
			return super.getCellRenderer(rowIndex, columnIndex);
		}

		int modelIndex = convertColumnIndexToModel(columnIndex);
		String columnName = columnController.getColumnInternalName(modelIndex);

		if(columnName == null)
		{
			return super.getCellRenderer(rowIndex, columnIndex);
		}

		CellRenderer renderer = gTableView.getCellRenderer(rk, columnName);
		if(renderer != null) return renderer;
		return super.getCellRenderer(rowIndex, columnIndex);
	}

	public javax.swing.table.TableCellRenderer getCellRenderer(Object rowKey, String columnName)
	{
		return gTableView.getCellRenderer(rowKey, columnName);
	}

	public void repaintColumn(String column)
	{
		// a column this table does not hold (the other half of a split table): nothing to repaint
		if(!columnController.getColumnMap().containsKey(column)) return;
		int modelIndex = columnController.getColumnModelIndex(column);
		if(modelIndex == -1) return;
		TableModelEvent tme = new TableModelEvent(gTableModel, 0, Integer.MAX_VALUE, modelIndex, TableModelEvent.UPDATE);
		if(columnController.isColumnVisible(column))
			tableChanged_(tme);
	}

	public void repaintRow(Object rowKey)
	{
		int rowIndex = rowController.convertRowKeyToRowView(rowKey);
		repaintRow(rowIndex, rowKey);
	}

	protected void repaintRow(int rowIndex, Object rowKey)
	{
		if(rowIndex != -1)
		{
			// Rows whose key is not in the view, or that the row controller reports as hidden,
			// raise no event.
			if(!rowController.isRowVisible(rowKey)) return;
			tableChanged_(new TableModelEvent(gTableModel, rowIndex, rowIndex, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
		}
	}

	protected void repaintHeader()
	{
		// An event whose first row is HEADER_ROW is treated by JTable as a structure change.
		tableChanged_(new TableModelEvent(gTableModel, TableModelEvent.HEADER_ROW, TableModelEvent.HEADER_ROW, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
	}

	public void tableChanged_(TableModelEvent e)
	{
		// Public entry point for events already in view rows. It skips the listener dispatch and
		// the selection handling in tableChanged.
		superTableChanged(e); 
	}	

	public void repaintCell(Object rowKey, String columnName)
	{
		// The column index is a model index, and the row index is a view row. The event is raised
		// only when both exist and both the column and the row are visible.
		int colIndex = columnController.getColumnModelIndex(columnName);
		if(colIndex == -1) return;

		int rowIndex = rowController.convertRowKeyToRowView(rowKey);
		if(columnController.isColumnVisible(columnName) && rowIndex != -1)
		{
			if(!rowController.isRowVisible(rowKey)) return;
			tableChanged_(new TableModelEvent(gTableModel, rowIndex, rowIndex, colIndex, TableModelEvent.UPDATE));
		}
	}

	public void repaintRows(int firstRow, int lastRow)
	{		
		tableChanged_(new TableModelEvent(gTableModel, firstRow, lastRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));	  
	}

	public void repaintTable()
	{
		repaintTable(true, true);
	}

	public void repaintTable(boolean doSave, boolean doRestore)
	{
		// JTable treats a last row of Integer.MAX_VALUE like a full data change, which clears its
		// selection, so the selection is restored by key afterwards. Callers that already saved
		// pass false for doSave and true for doRestore, which closes their own save.
		if(doSave)saveSelection();
		tableChanged_(new TableModelEvent(gTableModel, 0, Integer.MAX_VALUE, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));		
		if(doRestore)restoreSelection();
	}

	protected void repaintStructure()
	{
		saveSelection();
		// A structure event makes JTable clear the selection, so the save and restore pair puts
		// the selection back by key.
		tableChanged_(tableStructureChanged);
		restoreSelection();				
	}

	public void removeRow(int row)
	{
		// The row controller drops the view row first. Then a plain DELETE event for that same
		// index goes to JTable unchanged.
		rowController.remove(row);
		tableChanged(new TableModelEvent(getModel(), row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
	}

	public int getRowCount()
	{
		// Returns 0 while no controller exists, which covers JTable's constructor and the time
		// after destroy.
		if(rowController == null)
		{
			return 0;
		}
		return rowController.getRowCount();
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// The view row is mapped to a model row by the row controller, and the view column to a
		// model column by JTable.
		return getModel().getValueAt(rowController.toModelRow(rowIndex), convertColumnIndexToModel(columnIndex));
	}

	public String getColumnInternalName(int index)
	{ 
		// The identifier of the view column, which addColumn sets to the column's internal name.
		return (String)getColumnModel().getColumn(index).getIdentifier();
	}

	private boolean _insertRow(int index, Object rowKey)
	{
		// Returns false without raising an event when the row controller refuses the insertion.
		if(!rowController.insertRow(index, rowKey)) return false;
		// The INSERT event carries the view row of the key: tableChanged passes a plain event to
		// JTable as it is.
		int i = rowController.convertRowKeyToRowView(rowKey);
		tableChanged(new TableModelEvent(gTableModel, i, i, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
		return true;
	}

	public boolean insertRow(int index, Object rowKey)
	{
		// Only moves a key that is already in the view. The row is removed from its view position
		// and inserted at index. For example, a key at view row 5 with an index of 2 is removed
		// from row 5 and inserted at row 2. A key not in the view, or already at index, returns
		// false.
		int i = rowController.convertRowKeyToRowView(rowKey);
		if(i != -1 && i != index)
		{
			rowController.remove(i);
			return _insertRow(index, rowKey);
		}
		return false;
	}

	public void setDrawingAlghoritm(DrawingAlgorithm alg, String column)
	{
		// The algorithm is bound to this table before it is registered for the column.
		alg.setTable(this);
		drawingController.setDrawingAlghoritm(alg, column);
	}

	public int getColumnIndex(String identifier)
	{
		// The column model is asked by identifier. A DefaultTableColumnModel throws an
		// IllegalArgumentException for an identifier it does not hold.
		return getColumnModel().getColumnIndex(identifier);
	}

	public void setSearchable(String columnName, boolean searchable)
	{
		if(popupManager == null)
		{
			return;
		}
		// The search popup is added the first time any column is made searchable.
		AbstractPopupController ppc = popupManager.getPopup(SearchPopupController.class);
		if(ppc == null)
		{
			popupManager.addPopup(SearchPopupController.class);
			ppc = popupManager.getPopup(SearchPopupController.class);
		}
		if(ppc != null)
		{
			ppc.setColumnOption(columnName, searchable);
		}
	}

	public void setSelectionable(String columnName, boolean selectionable)
	{
		if(popupManager == null)
		{
			return;
		}
		// Unlike setSearchable, this does not add the select popup when it is missing, for example
		// after setKeyValueTable(true) removed it.
		AbstractPopupController ppc = popupManager.getPopup(SelectPopupController.class);
		if(ppc == null)
		{
			return;
		}
		ppc.setColumnOption(columnName, selectionable);
	}

	public void enableCopyToExcel(boolean enable)
	{
		copyToExcelEnabled = enable;
		if(copyToExcelEnabled)
		{
			excelAdapter.attachTable(this);
		}
		else
		{
			excelAdapter.detachTable();
		}
	}

	public void setFilterable(String columnName, boolean enable, Comparator comparator)
	{
		// Creates the filter controller if needed, and adds the header filter popup once when a
		// popup manager exists.
		filterController = getFilterController();
		if(popupManager != null)
		{
			if (popupManager.getPopup(HeaderFilterPopupController.class) == null)
			{
				popupManager.addPopup(HeaderFilterPopupController.class);
			}
		}
		filterController.setFilterable(columnName, enable, comparator);	
	}

	/** Makes every column of the table filterable from its header, or none of them. */
	public void setFilterEnabled(boolean enable)
	{
		// Covers every column the controller knows, hidden ones included, with no comparator.
		for (Object column : getColumns())
		{
			setFilterable((String)column, enable, null);
		}
	}

	/** The widths of the columns, in their order on screen. */
	public List getColumnWidths()
	{
		List widths = new ArrayList();
		for (int i = 0; i < getColumnModel().getColumnCount(); i++)
		{
			// The widths in view order, boxed as Integer objects.
			widths.add(Integer.valueOf(getColumnModel().getColumn(i).getWidth()));
		}
		return widths;
	}

	public void setHeaderCopyToExcelOnRowPaste(boolean yes)
	{
		excelAdapter.setHeaderCopyToExcelOnRowPaste(yes);
	}

	public void addGTableModelListener(GTableModelListener listener)
	{
		// Row controllers go first, so they update the key mapping before other listeners read it.
		// For example, with listeners A and B already registered, adding a row controller R gives
		// R, A, B.
		if(listener instanceof RowController3)
		{
			gTableModelListeners.add(0, listener);
		}
		else
		{
			gTableModelListeners.add(listener);
		}
	}

	public void removeGTableModelListener(GTableModelListener listener)
	{
		gTableModelListeners.remove(listener);
	}

	public synchronized void tableChanged(TableModelEvent e)
	{
		// Events that arrive before construction finishes, such as JTable's own structure event,
		// are dropped.
		if(!initialized) return;
		// The counter value on entry lets the catch close this call's save when an exception skips
		// the normal restore.
		int savedDepth = alreadySavedSelection;
		try
		{
			saveSelection();
			// Plain TableModelEvents, such as the structure event from show or the events from
			// moveRow and removeRow, go to JTable unchanged, with the selection saved and restored
			// around them.
			if(e instanceof GTableModelEvent == false)
			{
				tableChanged_(e);
			}
			else
			{
				final GTableModelEvent e_ = (GTableModelEvent)e;			

				// Structure changes go to every listener, and the buffer takes a copy of the
				// event. The listeners' return value is not used here.
				if(e_ == null || e_.getFirstRow() == TableModelEvent.HEADER_ROW)
				{
					fireTableStructureChanged(e_);
					fireToJTableEvent.copyFrom(e_);
				}
				else if(e_.getType() == TableModelEvent.INSERT)
				{
					// When any listener asks for a full repaint, the table is repainted and its
					// restore closes this call's save. Otherwise the row controller processes the
					// buffer before JTable sees it.
					if(fireTableRowsInserted(e_))
					{
						repaintTable(false, true);
						return;
					}
					fireToJTableEvent.copyFrom(e_);
					rowController.processEvent(fireToJTableEvent);
				}
				else if(e_.getType() == TableModelEvent.DELETE)
				{
					// The first and last rows are read before removeRows and put back on the event
					// afterwards, so the listeners get the rows of the original event.
					int firstRow = e_.getFirstRow();
					int lastRow = e_.getLastRow();					
					RemovedRowsRange removedRowsRange = rowController.removeRows(e_);
					
					if(removedRowsRange == null)
					{
						// No range came back, so the table is repainted without a restore. The
						// restore at the end of the method closes the save.
						repaintTable(false, false);					
					}
					else
					{
						e_.setFirstRow(firstRow);
						e_.setLastRow(lastRow);
						if(fireTableRowsDeleted(e_))
						{
							repaintTable(false, true);					
							return;
						}

						fireToJTableEvent.copyFrom(e_);
						// JTable receives the view range the row controller reported. The
						// RowsDeleted property then carries both the event and that range to
						// property listeners.
						fireToJTableEvent.setFirstRow(removedRowsRange.min);
						fireToJTableEvent.setLastRow(removedRowsRange.max);
						tableChanged_(fireToJTableEvent);					
						firePropertyChange("RowsDeleted", null, new Object[]{e_, removedRowsRange});
					}
				}
				else if(e_.getColumn() == TableModelEvent.ALL_COLUMNS)
				{
					// When the last row is at or past the view's row count, for example
					// Integer.MAX_VALUE from a full data change, the data changed listeners are
					// called. Otherwise the rows updated listeners are called.
					if(isLastRowGreatThanRowCount(e_))
					{
						fireTableDataChanged(e_);
						fireToJTableEvent.copyFrom(e_);
					}
					else
					{
						if(fireTableRowsUpdated(e_))
						{
							repaintTable(false, true);
							return;
						}
						fireToJTableEvent.copyFrom(e_);
						rowController.processEvent(fireToJTableEvent);
					}
				}
				else
				{
					if(fireTableCellUpdated(e_))
					{
						repaintTable(false, true);
						return;
					}
	
					fireToJTableEvent.copyFrom(e_);
					rowController.processEvent(fireToJTableEvent);					
	
					// When none of the cell's rows lies inside the visible rectangle, JTable is
					// not told at all. The restore still closes this call's save.
					if(!isCellVisible(e_))
					{
						restoreSelection();
						return;
					}
				}

				// The buffer is forwarded unless its column is visible and none of its rows is in
				// the view.
				if(!filterVisibleRange(e_))tableChanged_(fireToJTableEvent);
			}
			restoreSelection();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// The save of this call is closed here when the exception skipped its restore.
			if(alreadySavedSelection > savedDepth)
			{
				alreadySavedSelection = savedDepth + 1;
				restoreSelection();
			}
		}
	}

	protected boolean isLastRowGreatThanRowCount(GTableModelEvent e_)
	{
		// Compares with the view's row count, which the row controller gives, not with the
		// model's.
		return e_.getLastRow() >= getRowCount();
	}

	private boolean filterVisibleRange(GTableModelEvent e)
	{
		// True only when the column is visible and no row of the event is in the view.
		// tableChanged then skips forwarding the buffer.
		if(!isColumnVisible(e)) return false;
		if(!isRowVisible(e)) return false;
		return true;
	}

	private boolean isColumnVisible(GTableModelEvent e)
	{
		int column = e.getColumn();
		// ALL_COLUMNS always counts as visible. Any other column is looked up by its model index.
		if(column == TableModelEvent.ALL_COLUMNS) return true;
		return columnController.isModelColumnVisible(column);
	}  

	// true when none of the event's rows is in the view
	private boolean isRowVisible(GTableModelEvent e)
	{
		int i;
		List l = e.getRowKeys();
		int count = 0;
		// With an empty key list, the count and the size are both 0, so the result is true.
		for(i = l.size() - 1; i >= 0; i--)
		{
			int j = rowController.convertRowKeyToRowView(l.get(i));
			if(j == -1) count++;
		}
		return count == l.size();
	}

	private boolean isCellVisible(GTableModelEvent e)
	{
		List l = e.getRowKeys();

		int max = Integer.MIN_VALUE;
		int min = Integer.MAX_VALUE;
		// Collects the smallest and largest view rows among the event's keys. Keys not in the view
		// are skipped, and if every key is skipped, max stays Integer.MIN_VALUE and the result is
		// false.
		for(int i = 0; i < l.size(); i++)
		{
			int vi = rowController.convertRowKeyToRowView(l.get(i));
			if(vi != -1)
			{
				if(max < vi) max = vi;
				if(min > vi) min = vi;
			}
		}

		Rectangle rect = this.getVisibleRect();
		int rh = this.getRowHeight();
		int rectMinY = (int)rect.getMinY();
		int rectMaxY = (int)rect.getMaxY();
		// Uses the fixed row height, so heights set per row are not considered. For example, a
		// visible y range of 300 to 500 with rows 20 pixels high covers rows 15 to 25, and event
		// rows 30 to 32 are off screen.
		int minVisibleIndex = (rectMinY == 0) ? 0 : (rectMinY / rh);
		int maxVisibleIndex = (rectMaxY == 0) ? 0 : (rectMaxY / rh);
		if(max < minVisibleIndex || min > maxVisibleIndex) return false;
		return true;
	}

	protected void setModel_(TableModel tm)
	{
		// Sets the model through JTable only, without the row controller reset or the synthetic
		// INSERT.
		super.setModel(tm);
	}  

	public void setModel(TableModel tm)
	{
		boolean modelChanged = dataModel != tm;
		// A new KeyedTableModel resets the row controller before JTable switches models. The
		// controller's rows are cleared and its model and event helpers are rebound, so the
		// synthetic INSERT maps against the new model.
		if(getRowController() != null && modelChanged && tm instanceof KeyedTableModel)
		{
			getRowController().rows.clear();
			getRowController().gTableModel = ((KeyedTableModel)tm);
			getRowController().modelEvent = new GTableModelEvent(tm);
			getRowController().modelEventHelper = new ModelEventHelper(tm);
		}
		super.setModel(tm);
		// JTable's own event does not populate the row controller. A synthetic INSERT covering
		// every model row, with keys in model order, builds the view for a model that already has
		// data: for a new model, or for the same model when the row controller holds no rows yet
		// (a new controller); the same model again must not insert its rows twice.
		if(tm.getRowCount() != 0 && rowController != null && tm instanceof KeyedTableModel
				&& (modelChanged || rowController.getRowCount() == 0))
		{
			KeyedTableModel ktm = (KeyedTableModel)tm;
			List keyList = new LinkedList();
			List rowList = new LinkedList();
			
			GTableModelEvent iEvent = new GTableModelEvent(ktm);
			for(int i = 0; i < tm.getRowCount(); i++)
			{
				 Object rk = ktm.getRowKey(i);
				 keyList.add(rk);
				 rowList.add(ktm.getRow(rk));
			}

			// For example, a model with three rows gives an INSERT for rows 0 to 2, with the keys
			// and row objects in model order.
			iEvent.setColumn(TableModelEvent.ALL_COLUMNS);
			iEvent.setFirstRow(0);
			iEvent.setLastRow(tm.getRowCount() - 1);
			iEvent.setType(TableModelEvent.INSERT);
			iEvent.getRowKeys().addAll(keyList);
			iEvent.getValues().addAll(rowList);
			// Goes through tableChanged, so each listener, starting with the row controller,
			// receives rowsInserted.
			tableChanged(iEvent);
		} 
	}

	protected void rowEventToJTable(Object rowKey, int rowIndex, int type)
	{
		// Sends a one-row event of the given type straight to JTable, bypassing the listeners.
		superTableChanged(new TableModelEvent(gTableModel, rowIndex, rowIndex, TableModelEvent.ALL_COLUMNS, type));
	}

	protected boolean fireTableStructureChanged(GTableModelEvent eEvent)
	{
		boolean b = false;
		for (int i = 0; i < gTableModelListeners.size(); i++)
		{
			// The call is placed before the OR, so every listener is called even after an earlier
			// one has returned true. The same pattern is used in each fire method below.
			b = ((GTableModelListener)gTableModelListeners.get(i)).structureChanged(eEvent) || b;
		}
		return b;
	}

	protected boolean fireTableRowsInserted(GTableModelEvent e_)
	{
		boolean b = false;
		for(int i = 0; i < gTableModelListeners.size(); i++)
		{
			b = ((GTableModelListener)gTableModelListeners.get(i)).rowsInserted(e_) || b;
		}
		return b;
	}

	protected boolean fireTableRowsDeleted(GTableModelEvent e_)
	{
		boolean b = false;
		for(int i = 0; i < gTableModelListeners.size(); i++)
		{
			b = ((GTableModelListener)gTableModelListeners.get(i)).rowsDeleted(e_) || b;
		}
		return b;
	}

	protected boolean fireTableDataChanged(GTableModelEvent e_)
	{
		boolean b = false;
		for(int i = 0; i < gTableModelListeners.size(); i++)
		{
			b = ((GTableModelListener)gTableModelListeners.get(i)).dataChanged(e_) || b;
		}
		return b;
	}

	protected boolean fireTableRowsUpdated(GTableModelEvent e_)
	{
		boolean b = false;
		for(int i = 0; i < gTableModelListeners.size(); i++)
		{
			b = ((GTableModelListener)gTableModelListeners.get(i)).rowsUpdated(e_) || b;
		}
		return b;
	}

	protected boolean fireTableCellUpdated(GTableModelEvent e_)
	{
		boolean b = false;
		for(int i = 0; i < gTableModelListeners.size(); i++)
		{
			b = ((GTableModelListener)gTableModelListeners.get(i)).cellUpdated(e_) || b;
		}
		return b;
	}

	public synchronized void fireTableCellChanged(Object rowKey, String columnName)
	{
		// The event names the model column and the view row. The cell is skipped when either is
		// unknown.
		int modelIndex = columnController.getColumnModelIndex(columnName);
		if(modelIndex == -1) return;

		int rowIndex = rowController.convertRowKeyToRowView(rowKey);
		if(rowIndex == -1) return;

		tableEvent.setType(TableModelEvent.UPDATE);
		tableEvent.setColumn(modelIndex); 
		tableEvent.setFirstRow(rowIndex);
		tableEvent.setLastRow(rowIndex);
		// The reused tableEvent goes straight to JTable. Both this method and tableChanged are
		// synchronized on the table, so they cannot change shared state at the same time.
		tableChanged_(tableEvent);
	}

	public void addSettingsController(List tabNames, List settingsControllers)
	{
		// The tab names are also used as their own tooltips.
		addSettingsController(tabNames, tabNames, settingsControllers);
	}

	public void addSettingsController(List tabNames, List toolTips, List settingsControllers)
	{
		if(popupManager == null)
		{
			return;
		} 
		// Settings calls reach only the settings popup, and they do nothing when it or the popup
		// manager is missing.
		AbstractPopupController ppc = popupManager.getPopup(SettingsPopupController.class);
		if(ppc == null)
		{
			return;
		}
		((SettingsPopupController)ppc).addSettingsController(tabNames, toolTips, settingsControllers);
	}

	public void setSettingObjects(String toolTipsText, Object[] settingObjects)
	{
		if(popupManager == null)
		{
			return;
		} 
		AbstractPopupController ppc = popupManager.getPopup(SettingsPopupController.class);
		if(ppc == null)
		{
			return;
		}
		((SettingsPopupController)ppc).setSettingObjects(toolTipsText, settingObjects);	
	}

	public void setSettingObject(String tabName, Object settingObject)
	{
		if(popupManager == null)
		{
			return;
		} 
		AbstractPopupController ppc = popupManager.getPopup(SettingsPopupController.class);
		if(ppc == null)
		{
			return;
		}
		((SettingsPopupController)ppc).setSettingObject(tabName, settingObject);	
	}

  public void performSettingAction(byte action)
  {
    if(popupManager == null)
    {
      return;
    } 
    // action is one of the SETTINGS_DIALOG_ constants. Nothing happens without a settings popup.
    AbstractPopupController ppc = popupManager.getPopup(SettingsPopupController.class);
    if(ppc != null)
    {
      ((SettingsPopupController)ppc).performSettingAction(action);	
    }
  }

  /**
   * Opens the settings dialog of the Columns tab, or of the first tab when there is none.
   */
  public void openSettings()
  {
    // Does nothing when there is no popup manager or no settings popup.
    AbstractPopupController ppc = popupManager == null ? null : popupManager.getPopup(SettingsPopupController.class);
    if(ppc != null)
    {
      ((SettingsPopupController)ppc).openSettings("Columns");
    }
  }

	public void addUserSettingsListener(String tabName, UserSettingsListener listener)
	{
		if(popupManager == null)
		{
			return;
		} 
		// The Sort tab's listeners live on the sort popup. The listeners of every other tab live
		// on the settings popup.
		if("Sort".equals(tabName))
		{
			AbstractPopupController ppc = popupManager.getPopup(SortPopupController.class);
			if(ppc == null)
			{
				return;
			}
			ppc.addUserSettingsListener(tabName, listener);
			return;
		}
		AbstractPopupController ppc = popupManager.getPopup(SettingsPopupController.class);
		if(ppc == null)
		{
			return;
		}
		((SettingsPopupController)ppc).addUserSettingsListener(tabName, listener);
	}

	public void removeUserSettingsListener(String tabName, UserSettingsListener listener)
	{
		if(popupManager == null)
		{
			return;
		} 
		if("Sort".equals(tabName))
		{
			AbstractPopupController ppc = popupManager.getPopup(SortPopupController.class);
			if(ppc == null)
			{
				return;
			}
			ppc.removeUserSettingsListener(tabName, listener);
			return;
		}
		AbstractPopupController ppc = popupManager.getPopup(SettingsPopupController.class);
		if(ppc == null)
		{
			return;
		}
		((SettingsPopupController)ppc).removeUserSettingsListener(tabName, listener);
	}

	public Collection getSettingTabNames()
	{
		if(popupManager == null)
		{
			// Returns an empty list instead of null when there is no popup to ask, so callers can
			// call contains directly.
			return new ArrayList();
		} 
		AbstractPopupController ppc = popupManager.getPopup(SettingsPopupController.class);
		if(ppc == null)
		{
			return new ArrayList();
		}
		return((SettingsPopupController)ppc).getSettingTabNames();
	}

	public void setSaveSettingsSeparators(String keyValueSeparator, String entrySeparator, String sectionSeparator, String componentSeparator)
	{
		// sep1 is the key-value separator, sep2 the entry separator, sep3 the section separator,
		// and sep4 the component separator. Each is read character by character by the parsers.
		this.sep1 = keyValueSeparator;
		this.sep2 	= entrySeparator;
		this.sep3 	= sectionSeparator;		
		this.sep4 = componentSeparator;
	}

	/**
	 * Fills a StringBuffer with the current order and the widths of the columns.
	 */
	public void fillGTableColumnSettings(StringBuffer store)
	{
		// Writes the view order, then sep3, then name sep1 width for every column the controller
		// knows, hidden ones included. For example, with sep1 '=', sep2 ',' and sep3 '|', the
		// result could be "A,B|A=80,B=120,C=60".
		TableColumnModel columnModel = getColumnModel();

		for(int i = 0; i < columnModel.getColumnCount(); i++)
		{
			store.append(columnModel.getColumn(i).getIdentifier().toString());
			if(i != columnModel.getColumnCount() - 1)
			{
				store.append(sep2);
			}
		}
		store.append(sep3);

		Map columns = columnController.getColumnMap();
		Iterator i = columns.keySet().iterator();
		Object key = null;
		// Writes sep2 between entries only, so there is none after the last entry.
		if(i.hasNext()) key = i.next();
		while(key != null)
		{
			store.append(key.toString());
			store.append(sep1);
			store.append(((TableColumn)columns.get(key)).getWidth());
			if(i.hasNext()) 
			{
				key = i.next();
				store.append(sep2);
			}	
			else 
			{
				key = null;
			}
		}
	}

	/**
	 * Fills a StringBuffer with the color properties of the table.
	 */
	public void fillGTableColorSettings(StringBuffer store)
	{
		// Writes name sep1 red sep4 green sep4 blue for each color property. A null color writes
		// only the name and sep1, which the parser reads back as null.
		Map colorProperties = gTableView.getColorProperties();
		Iterator i = colorProperties.keySet().iterator();
		Object key = null;
		if(i.hasNext()) key = i.next();
		while(key != null)
		{
			store.append(key.toString());
			store.append(sep1);
			Color color = (Color)colorProperties.get(key);
			if(color != null)
			{
				store.append(color.getRed());
				store.append(sep4);
				store.append(color.getGreen());
				store.append(sep4);
				store.append(color.getBlue());
			}	
			if(i.hasNext()) 
			{
				key = i.next();
				store.append(sep2);
			}
			else
			{
				key = null;
			}
		}
	}

	/**
	 * Fills a StringBuffer with the values of font-related properties
	 * of the table.
	 */
	public void fillGTableFontSettings(StringBuffer store)
	{
		// Writes family, style and size joined by sep2. For example, a bold 12-point Dialog font
		// gives Dialog, 1 and 12, since Font.BOLD is 1.
		Font font = getFont();
		store.append(font.getName());
		store.append(sep2);

		//SALVIAMO IL TIPO LETTERA
		store.append(String.valueOf(font.getStyle()));

		store.append(sep2);
		store.append(font.getSize());
	}

	/**
	 * Fills a StringBuffer with the values of the table sort controller.
	 */
	public void fillGTableSortSettings(StringBuffer store)
	{
		// Writes sep4, then key sep1 type sep1 for each pair whose key is not null. For example,
		// with sep4 '#' and sep1 '=', the pairs A ascending and B descending give "#A=1=B=2=".
		List specialData = getRowController().getSpecialSortData();

		if(specialData == null)
		{
			return;
		}

		Object key = null, sortType = null;

		store.append(sep4);

		for(int i=0; i < specialData.size()-1; i++)
		{
			key = specialData.get(i);
			if(key != null)
			{
				i+=1;
				sortType = (Byte)specialData.get(i);
				store.append(key.toString());
				store.append(sep1);
				store.append(sortType);
				store.append(sep1);
			}
		}
	}	

	/**
	 * A subclass hook for extra sections. setGTableExtraSettings is its reading side.
	 */
	protected void fillGTableExtraSettings(StringBuffer store)
	{
	}

	protected void fillGKeyValueTableRowsSettings(StringBuffer store)
	{
		// Writes each row key in view order, each followed by sep2. It writes nothing for other
		// tables.
		if(!isKeyValueTable())
		{
			return;
		}
		int rowCount = getRowCount();
		RowController3 rc = getRowController();
		for(int i = 0; i < rowCount; i++)
		{
			Object p = rc.convertRowViewToRowKey(i);
			store.append(p.toString());
			store.append(sep2);
		}
	}

	/**
	 * Fills a StringBuffer with the values of user-modified number formats.
	 */
	protected void fillGTableFormatSettings(StringBuffer store)
	{
		// Only TypedValue formatters of type 1 are written in full: name, type, minimum and
		// maximum fraction digits, and then the grouping and check-significant flags. Those flags
		// are written as "0" when true and "1" when false.
		Map formatters = gTableView.getColumnFormatters();
		Iterator i = formatters.keySet().iterator(); 

		TypedValue cellFormatter;
		NumberFormat format;		
		NumberFormatter2 columnFormatter;
		String columnInternalName;

		while(i.hasNext())
		{
			columnInternalName = (String)i.next();

			Format formatter = (Format)formatters.get(columnInternalName);
			if(!(formatter instanceof TypedValue))
			{ 
				continue;
			}

			cellFormatter = (TypedValue)formatter;
			store.append(columnInternalName);
			store.append(sep2);

			switch(cellFormatter.getType())
			{
				case 1:
				{
						columnFormatter = (NumberFormatter2)cellFormatter;
						format = (NumberFormat)columnFormatter.getFormat();
						store.append(cellFormatter.getType());
	
						store.append(sep2);
						store.append(format.getMinimumFractionDigits());
	
						store.append(sep2);
						store.append(format.getMaximumFractionDigits());
	
						store.append(sep2);
						store.append(columnFormatter.isGroupingUsed() ? "0" : "1");
	
						store.append(sep2);
						store.append(columnFormatter.isCheckSignificant() ? "0" : "1");
						break;
				}
				default:
					break;
			}
			// Entries are joined by sep1. A skipped non-TypedValue that is last can still
			// leave a trailing sep1.
			if(i.hasNext())store.append(sep1);
		}
	}	

	public String getGTableSettings()
	{
		StringBuffer store = new StringBuffer();
		// The column part already holds a sep3 between order and widths, so it fills two sections.
		// The layout is order, widths, colors, font, sort and formats, then any extra settings,
		// then the key-value rows.
		fillGTableColumnSettings(store);
		store.append(sep3);

		fillGTableColorSettings(store);
		store.append(sep3);

		fillGTableFontSettings(store);
		store.append(sep3);

		//Ordinamento
		fillGTableSortSettings(store);
		store.append(sep3);
    
		fillGTableFormatSettings(store);

		fillGTableExtraSettings(store);

		if(isKeyValueTable())
		{
			store.append(sep3);
			fillGKeyValueTableRowsSettings(store);
		}

		return store.toString();
	}

	public String getGTableColumnSettings()
	{
		StringBuffer store = new StringBuffer();
		fillGTableColumnSettings(store);
		store.append(sep3);
		return store.toString();
	}

	/**
	 * Sets the order and the widths of the columns.
	 * @param skip se <code>true</code> salta le colonne che non sono presenti 
	 * tra le colonne disponibili.
	 * @return la mappa nome colonna - larghezza letta dalle impostazioni.
	 */
	public Map setGTableColumnSettings(String settings, boolean skip)
	{
		// Null or empty settings change nothing and return null.
		if(settings == null || settings.length() == 0)
		{
			return null;
		}

		List columnList = new ArrayList();  
		Map propertiesMap = new HashMap();
		boolean empty = false; 
		// A leading sep3 means the order part is empty. For example, "|A=80" carries widths only.
		// StringTokenizer collapses adjacent separators, so an empty first section would otherwise
		// be taken for the order list.
		if(settings.startsWith(sep3))
		{
			//Abbiamo campi vuoti
			empty = true;
			settings = settings.substring(sep3.length());
		}

		StringTokenizer tk = new StringTokenizer(settings, sep3, false);

		if(!empty && tk.hasMoreTokens())
		{
			String stringElements = tk.nextToken();

			if(stringElements.length() != 0)
			{
				StringTokenizer tk2 = new StringTokenizer(stringElements, sep2, false);
				while(tk2.hasMoreTokens())
				{
					columnList.add(new String(tk2.nextToken()));
				}
			}
		}

		//Prendiamo larghezze
		if(tk.hasMoreTokens())
		{
			String properties = tk.nextToken();
			if(properties.length() != 0)
			{
				StringTokenizer tk2 = new StringTokenizer(properties, sep2, false);
				String nAcapo;
				while(tk2.hasMoreTokens())
				{
					nAcapo = tk2.nextToken();
					// The split is made at the first sep1, and index + 1 skips one character, so
					// this parsing expects a single-character sep1.
					int index = nAcapo.indexOf(sep1);
					if(index != -1)
					{
						//Inserisco la larghezza
						propertiesMap.put(nAcapo.substring(0, index), nAcapo.substring(index + 1, nAcapo.length()));
					}
				}
			}
		}

		int width;
		String key;
		Map columns = columnController.getColumnMap();

		//Memorizzo la larghezza delle colonne
		Iterator c = propertiesMap.keySet().iterator();

		while(c.hasNext())
		{
			key = (String)c.next();                                                            
			// A width that is not a number throws a NumberFormatException out of this method. A
			// name the column controller does not know is skipped.
			width = (Integer.valueOf((String)propertiesMap.get(key))).intValue();    
		    
			TableColumn t = (TableColumn)columns.get(key);
			if(t != null)
			{
				t.setWidth(width);
				t.setPreferredWidth(width);
			}               
		}

		//Prima cancellaimo tutte le colonne dell'interfaccia
		for(int i = getColumnModel().getColumnCount() - 1; i >= 0; i--)
		{
			TableColumn tc = getColumnModel().getColumn(i);
			removeColumn((String)tc.getIdentifier());
		}

		//Ripopoliamo le colonne con quelle giuste
		for(int i = 0; i < columnList.size(); i++)
		{
			// With skip set, only the names the column controller knows are shown. Otherwise show
			// is called for every name and returns quietly for unknown ones.
			if(skip)
			{
				if(columns.get(columnList.get(i)) != null)
				{
					show((String)columnList.get(i), true);
				}
			}
			else
			{
				show((String)columnList.get(i), true);
			}
		}

		return propertiesMap;
	}

	public Map setGTableColumnSettings(String settings)
	{
		return setGTableColumnSettings(settings, false);
	}

  /**
  * Sets the color properties
  */

	public void setGTableColorSettings(String settings)
	{
		if(settings == null || settings.length() == 0)
		{
			return;
		}

		Map colorPropertiesMap = new HashMap();
		StringTokenizer tk = new StringTokenizer(settings, sep2, false);

		//Ora mettiamo tutto nella mappa dei colori
		while(tk.hasMoreTokens())
		{
			String nAcapo = tk.nextToken();
			int index = nAcapo.indexOf(sep1);
			if(index != -1)
			{
				String key = nAcapo.substring(0, index);
				String value = nAcapo.substring(index + 1);

				Color color = null;
				index = value.indexOf(sep4);

				//Se non troviamo separatori mettiamo null
				if(index != -1)
				{
					int r = Integer.parseInt(value.substring(0, index));
					value = value.substring(index + 1);
					index = value.indexOf(sep4);
					int g = Integer.parseInt(value.substring(0, index));
					value = value.substring(index + 1);
					int b = Integer.parseInt(value);
					color = new Color(r, g, b);
				}
				colorPropertiesMap.put(key, color);
			}
		}
		
		Iterator i = colorPropertiesMap.keySet().iterator();
		while(i.hasNext())
		{
			String name = new String((String)i.next()).intern();
			gTableView.setColorProperty(name, (Color)colorPropertiesMap.get(name));
		}
	}

  /**
  * Sets the font of the table
  */

	public void setGTableFontSettings(String settings)
	{
		if(settings == null || settings.length() == 0)
		{
			return;
		}

		int index;
		index = settings.indexOf(sep2);

		// Expects exactly the three fields family, style and size, separated by single-character
		// sep2. For example, Dialog, 1 and 12 give a bold 12-point Dialog font.
		String fontFamily = new String(settings.substring(0, index)).intern();
		settings = settings.substring(index + 1);

		index = settings.indexOf(sep2);
		int fontStyle = Integer.parseInt(settings.substring(0, index));

		settings = settings.substring(index + 1);
		int fontSize = Integer.parseInt(settings);

		Font font = new Font(fontFamily, fontStyle, fontSize);
		setFont(font);
	}

  /**
  * Sorts the table (columns are correlated)
  */

	public void setGTableSortSettings(String settings)
	{
		try
		{
			if(settings == null || settings.length() == 0)
			{
				return;
			}

			// Only the first sep4 token is read. Its leading sep4, as written by
			// fillGTableSortSettings, is skipped by StringTokenizer.
			StringTokenizer tk = new StringTokenizer(settings, sep4, false);
			List sortKeys = new ArrayList(2);

			String nAcapo = tk.nextToken();
			StringTokenizer tk2 = new StringTokenizer(nAcapo, sep1, false);

			while(tk2.hasMoreTokens())
			{
				String key = new String(tk2.nextToken());

				// A key with no sort type after it ends the parsing. For example, "A=1=B=2=" gives
				// the list A, 1, B, 2, which is passed to sort(List).
				if(!tk2.hasMoreTokens())
				{
					break;
				}

				Byte sortType = Byte.valueOf(tk2.nextToken());

				//Ora mettiamo tutte le chiavi nella lista
				sortKeys.add(key);
				sortKeys.add(sortType);
			}

			if(sortKeys != null && !sortKeys.isEmpty())
			{
				sort(sortKeys);
			}

			return;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	public void setGTableFormatSettings(String settings)
	{
		if(settings == null)
		{
			return;
		}
    
		String columnKey, minDig, maxDig, grouping, sign, columnInternalName;
		// Each sep1 entry needs six sep2 fields: name, type, minimum digits, maximum digits,
		// grouping and sign. As in the writer, "0" means true for the two flags.
		StringTokenizer tk = new StringTokenizer(settings, sep1, false);
		StringTokenizer tk2;

		while(tk.hasMoreTokens())
		{
			settings = tk.nextToken();
			tk2 = new StringTokenizer(settings, sep2, false);
			columnInternalName = new String(tk2.nextToken());
			columnKey = tk2.nextToken();
			minDig = tk2.nextToken();
			maxDig = tk2.nextToken();
			grouping = tk2.nextToken();
			sign = tk2.nextToken();
					
			switch(Integer.parseInt(columnKey))
			{
				case 1:
				{
					Object cf = getViewSettings().getColumnFormatters().get(columnInternalName);
					
					int minimumFractionDigits = Integer.parseInt(minDig);
					int maximumFractionDigits = Integer.parseInt(maxDig);					
					boolean grouping_ = grouping.equals("0");
					boolean sign_ = sign.equals("0");
					
					// A saved format is applied only to a column that already has a
					// TypedValue. It adjusts that formatter and never creates one.
					if(cf != null && cf instanceof TypedValue)
					{
						setColumnFormatter(columnInternalName, (Format)FormatterFactory.create((TypedValue)cf, 
							Integer.valueOf(minimumFractionDigits),
							Integer.valueOf(maximumFractionDigits),
							Boolean.valueOf(sign_),
							Boolean.valueOf(grouping_)));
					}
					break;
				}
				default:	
				break;           	
			}
		}
	}

  /**
  * Sets all the properties
  */

	//inizializza la tabella con le impostazioni correlate con essa passate da una stringa
	public void setGTableSettings(String settings)
	{
		// Delimiters are returned as tokens, so a token equal to sep3 where a section should be
		// marks that section as empty. After each non-empty section, the following delimiter is
		// consumed.
		StringTokenizer tk = new StringTokenizer(settings, sep3, true);
		String nAcapo = null;
		StringBuilder sb = new StringBuilder();

		if(tk.hasMoreTokens())
		{
			nAcapo = tk.nextToken();
			if(!nAcapo.equals(sep3))
			{
				sb.append(nAcapo);

				//Saltiamo il separatore
				if(tk.hasMoreTokens())
				{
					nAcapo = tk.nextToken();
				}
			}
		}
		// The first two sections are joined back into the form setGTableColumnSettings reads. For
		// example, "A,B", then "|", then "A=80" gives "A,B|A=80", and an empty order section gives
		// "|A=80".
		sb.append(sep3);

		if(tk.hasMoreTokens())
		{
			nAcapo = tk.nextToken();
			if(!nAcapo.equals(sep3))
			{
				sb.append(nAcapo);

				//Saltiamo il separatore
				if(tk.hasMoreTokens())
				{
					nAcapo = tk.nextToken();
				}
			}
		}
		setGTableColumnSettings(sb.toString());
		nAcapo = null;

		if(tk.hasMoreTokens())
		{
			nAcapo = tk.nextToken();
			if(!nAcapo.equals(sep3))
			{
				setGTableColorSettings(nAcapo);
				if(tk.hasMoreTokens())
				{
					nAcapo = tk.nextToken();
				}
			}
		}

		if(tk.hasMoreTokens())
		{
			nAcapo = tk.nextToken();
			if(!nAcapo.equals(sep3))
			{
				setGTableFontSettings(nAcapo);
				if(tk.hasMoreTokens())
				{
					nAcapo = tk.nextToken();
				}
			}
		}

    try
    {
			// Sort errors are printed and ignored, so the format and later sections are still
			// read.
			if(tk.hasMoreTokens())
			{
				nAcapo = tk.nextToken();
				if(!nAcapo.equals(sep3))
				{
					setGTableSortSettings(nAcapo);
					if(tk.hasMoreTokens())
					{
						nAcapo = tk.nextToken();
					}
				}
			}
    }
    catch(Exception e)
    {
			e.printStackTrace();
    }

    if(tk.hasMoreTokens())
		{
			nAcapo = tk.nextToken();
			if(!nAcapo.equals(sep3))
			{
				setGTableFormatSettings(nAcapo);
				if(tk.hasMoreTokens())
				{
					nAcapo = tk.nextToken();
				}
			}
		}

    // Whatever tokens remain go to the extra settings hook first. The key-value rows are read only
    // if tokens are still left after it.
    if(tk.hasMoreTokens())
		{
			setGTableExtraSettings(tk);
		}

		if(this.isKeyValueTable() && tk.hasMoreTokens())
		{
			setGKeyValueTableRowsSettings(tk);
		}

		boolean isSplittable = false;
		Container parent = getParent();
		while(parent != null)
		{
			if(parent instanceof SplitTable)
			{
				isSplittable = true;
				break;
			}
			parent = parent.getParent(); 
		}

		nAcapo = null;
		return;
	}

	protected void setGTableExtraSettings(StringTokenizer tk)
	{
	}

	protected void setGKeyValueTableRowsSettings(StringTokenizer tk)
	{
		if(isKeyValueTable())
		{
			// Splits the next token on the first character of sep2, keeps and orders those rows,
			// then lets TableFactory refresh them.
			List keyList = it.brilevik.gatemarket.util.PropertyParser.split(tk.nextToken(), sep2.toCharArray()[0]);
			applyRowsSettings(keyList);
			TableFactory.refreshRows(this);
		}		
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		// The row is mapped through the row controller, and JTable maps the column to the model.
		super.setValueAt(value, rowController.toModelRow(rowIndex), columnIndex);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// A negative row index is answered by whether the column is filterable. Its name is looked
		// up with columnIndex taken as a model index.
		if(rowIndex < 0)
		{
			return filterController.isFilterable(columnController.getColumnInternalName(columnIndex));
		}
		return super.isCellEditable(rowController.toModelRow(rowIndex), columnIndex);
	}

	public void saveSelection()
	{
		synchronized(savedSelectedKeys)
		{
			if(savedSelectedKeys == null && savedSelectedColumns == null)
			{
				return;
			}
			// Only the outermost save records the selection, and nested calls just raise the
			// counter. The selection models are marked as adjusting until the matching restore.
			alreadySavedSelection++;
			if(alreadySavedSelection != 1)
			{
				return;
			}

			getSelectionModel().setValueIsAdjusting(true);
			getColumnModel().getSelectionModel().setValueIsAdjusting(true);

			savedSelectedKeys.clear();
			ListSelectionModel model = getSelectionModel();
			int min = model.getMinSelectionIndex();

			if(min == -1)
			{
				return;
			}

			int max = model.getMaxSelectionIndex();

			for(int i = min; i <= max; i++)
			{
				if(model.isSelectedIndex(i))
				{
					// Rows are saved by key, not by index, so the selection follows the rows
					// through sorting, filtering and moves.
					savedSelectedKeys.add(rowController.convertRowViewToRowKey(i));
				}
			}

			savedSelectedColumns.clear();
			// columns
			model = getColumnModel().getSelectionModel();

			min = model.getMinSelectionIndex();

			if(min == -1)
			{
				return;
			}

			max = model.getMaxSelectionIndex();

			for(int i = min; i <= max; i++)
			{
				if(model.isSelectedIndex(i))
				{
					savedSelectedColumns.add(getColumnInternalName(i));
				}
			}
		}
	}

	public void restoreSelection()
	{
		synchronized(savedSelectedKeys)
		{
			if(savedSelectedKeys == null && savedSelectedColumns == null)
			{
				return;
			}

			// Only the restore that brings the counter back to zero applies the saved selection.
			// For example, two nested saves need two restores, and only the second one acts.
			alreadySavedSelection--;
			if(alreadySavedSelection != 0)
			{
				return;
			}

			getSelectionModel().setValueIsAdjusting(false);
			getColumnModel().getSelectionModel().setValueIsAdjusting(false);

			ListSelectionModel model = getSelectionModel();

			int min = model.getMinSelectionIndex();
			int row;
			if(min == -1)
			{
				// JTable has no rows selected
				Iterator k = savedSelectedKeys.iterator();
				while(k.hasNext())
				{
					row = rowController.convertRowKeyToRowView(k.next());
					// Saved keys that are no longer in the view, for example because they were
					// filtered out, are skipped.
					if(row == -1) continue;
					model.addSelectionInterval(row, row);
				}
			}
			else
			{
				// JTable has some rows selected
				int max = model.getMaxSelectionIndex();

				// Rows still selected are kept when their key was saved and deselected otherwise.
				// Saved keys are removed from the set as they are matched, so the loop below adds
				// only the keys not yet selected.
				for(int i = min; i <= max; i++)
				{
					if(!model.isSelectedIndex(i))
					{
						continue;
					}

					Object key = rowController.convertRowViewToRowKey(i);
					if(savedSelectedKeys.contains(key))
					{
						savedSelectedKeys.remove(key);
					}
					else
					{
						model.removeSelectionInterval(i, i);
					}
				}

				Iterator k = savedSelectedKeys.iterator();
				while(k.hasNext())
				{
					row = rowController.convertRowKeyToRowView(k.next());
					if(row == -1) continue;
					model.addSelectionInterval(row, row);
				}
			}

			// Columns are restored by internal name in the same way as rows. Saved names of hidden
			// columns are skipped.
			ListSelectionModel colModel = getColumnModel().getSelectionModel();
			min = colModel.getMinSelectionIndex();

			int col = -1;
			if(min == -1)
			{
				Iterator k = savedSelectedColumns.iterator();
				String column;
				while(k.hasNext())
				{
					column = (String)k.next();
					if(!isColumnVisible(column))
					{
						continue;
					}
					col = getColumnIndex(column);
					colModel.addSelectionInterval(col, col);
				}
			}
			else
			{
				// JTable has some columns selected
				int max = colModel.getMaxSelectionIndex();
				for(int i = min; i <= max; i++)
				{
					if(!colModel.isSelectedIndex(i))
					{
						continue;
					}

					String key = getColumnInternalName(i);
					if(savedSelectedColumns.contains(key))
					{
						savedSelectedColumns.remove(key);
					}
					else
					{
						colModel.removeSelectionInterval(i, i);
					}
				}

				Iterator k = savedSelectedColumns.iterator();
				String column;
				while(k.hasNext())
				{
					column = (String)k.next();
					if(!isColumnVisible(column))
					{
						continue;
					}
					col = getColumnIndex(column);
					colModel.addSelectionInterval(col, col);
				}
			}
		}
	}

	/**
	 * Rimuove un tab delle impostazioni; per il tab "Sort" rimuove il popup di ordinamento.
	 */	

	public void removeSettingsTab(String tabName, String popupDescription, String popupTip)
	{
		if(popupManager == null)
		{
			return;
		} 
		if("Sort".equals(tabName))
		{
			// For the Sort tab, the whole sort popup is removed rather than a tab of the settings
			// dialog.
			popupManager.removePopup(SortPopupController.class);
			return;
		}
		AbstractPopupController ppc = popupManager.getPopup(SettingsPopupController.class);
		if(ppc == null)
		{
			return;
		}
		((SettingsPopupController)ppc).removeSettingsTab(tabName, popupDescription, popupTip);
	}

  /** Restituisce il valore visibile di una cella.
  * @param columnRk è la mnemonica della colonna
  * @param rk è la mnemonica della riga
  */

	public Object getVisibleValue(Object rk, String columnRk)
	{

		// The raw value is read by row key and column name. A renderer in the render context may
		// turn it into the text shown. The column index is the view index, or -1 when the column
		// model does not hold the column.
		int rowIndex = gTableModel.getRowByKey(rk);
		int columnIndex = -1;
    try
    {
			columnIndex = getColumnModel().getColumnIndex(columnRk);
    }
    catch(IllegalArgumentException e)
    {
    }
		Object value = gTableModel.getValueAt(rk, columnRk);
		CellRenderer vr = gTableView.getCellRenderer(rk, columnRk);
		if(vr != null)
		{
			value = vr.getVisibleValue(value, rowIndex, columnIndex, rk, columnRk, this);
		}
		return value;
	}

	public void setGTableViewSettings(TableRenderContext vs)
	{
		// The old context is removed from the model listeners. The new one is only stored, not
		// registered.
		removeGTableModelListener(gTableView);

		this.gTableView = vs;
	}

  /**
   * Imposta la tabella come chiave-valore; in tal caso rimuove il popup di selezione.
   * @param keyValueTable <code>true</code> per una tabella chiave-valore.
   */
	public void setKeyValueTable(boolean keyValueTable)
	{
		this.keyValueTable = keyValueTable;
		// Marking the table as key-value removes the select popup. Clearing the flag does not
		// bring the popup back.
		if(this.keyValueTable)
		{
      this.removePopup(SelectPopupController.class);
		}
	}
  
  /** Retituisce i dati in colonne nella clipboard. */
  public String geClipBoardData()
  {
    // The text the copy action would put on the clipboard, returned as a String.
    return excelAdapter.buildClipboardText().toString();
  }

	/**
	 * Rimuove il popup richiesto
	 */
	public void removePopup(Class popupClass)
	{
		if(popupManager == null)
		{
			return;
		}
		popupManager.removePopup(popupClass);
	}

	public RowController3 createDefaultRowControllerEx()
	{
		return createDefaultRowController();
	}
	
	public void setBackgroundAndForeground(String colname, String rowName, String bg, String fg)
	{
		gTableView.setBackground(colname, rowName, bg);
		gTableView.setForeground(colname, rowName, fg);
		repaintCell(colname, rowName);
	}

	public void changeSelection(int rowIndex, int colIndex, boolean toggle, boolean extend)
	{
		// JTable updates the selection first, then the listeners get the same view row and column.
		super.changeSelection(rowIndex, colIndex, toggle, extend);
		fireChangeSelection(rowIndex, colIndex);
	}

	private void fireChangeSelection(int rowIndex, int colIndex)
	{
		// Iteration over a synchronized list must hold the list's lock, which also keeps the
		// listeners from being added or removed during the loop.
		synchronized(changeSelectionListeners)
		{
			Iterator iterator = changeSelectionListeners.iterator();
			while(iterator.hasNext())
			{
				SelectionChangeListener listener = (SelectionChangeListener)iterator.next();
				listener.selectionChanged(this, rowIndex, colIndex);
			}
		}
	}
	
	public void addChangeSelectionListener(SelectionChangeListener listener)
	{
		changeSelectionListeners.add(listener);
	}
	
	public void removeChangeSelectionListener(SelectionChangeListener listener)
	{
		changeSelectionListeners.remove(listener);
	}
  
		public void destroy()
		{
			// Undoes what the constructor and setModel registered, then destroys and clears each
			// helper. After this call, getRowCount returns 0 and most methods cannot be used.
			unregisterKeyboardAction(escapeKeyStroke);
			escapeKeyStroke = null;
			// Detaches the table from the model listener list JTable joined in setModel.
			dataModel.removeTableModelListener(this);
			if(gTableModel != null)
			{
				gTableModel.removePropertyChangeListener(KeyedTableModel.propetyNameRemoveRowsStart, this);
				gTableModel.removePropertyChangeListener(KeyedTableModel.propetyNameRemoveRowsEnd, this);
				gTableModel = null;
			}

			destroyPopupManager();

			if(gTableModelListeners != null)
			{
				gTableModelListeners.clear();
				gTableModelListeners = null;
			}

			if(drawingController != null)
			{
				drawingController.destroy();
				drawingController = null;
			}
			if(gTableView != null)
			{
				gTableView.destroy();
				gTableView = null;
			}
			if(rowController != null)
			{
				rowController.destroy();
				rowController = null;
			}
			if(columnController != null)
			{
				columnController.destroy();
				columnController = null;
			}

			if(tableEvent != null)
			{
				tableEvent.destroy();
				tableEvent = null;
			}

			if(fireToJTableEvent != null)
			{
				fireToJTableEvent.destroy();
				fireToJTableEvent = null;
			}
 
			if(excelAdapter != null)
			{
				excelAdapter.destroy();
				excelAdapter = null;
			}

			containerSettings = null;
			textSettings = null;
	
			if(filterController != null)
			{
				filterController.destroy();
				filterController = null;
			}		

			if(gTableListeners != null)
			{
				gTableListeners.clear();
				gTableListeners = null;
			}

			if(savedSelectedKeys != null)
			{
				savedSelectedKeys.clear();
			}
			if(savedSelectedColumns != null)
			{
				savedSelectedColumns.clear();
			}

			if(changeSelectionListeners != null)
			{
				changeSelectionListeners.clear();      
			}
			
			// Runs each cleanup task collected in listOfRemovableObjects, in the order they were
			// added, and then drops the list.
			Iterator iterator = listOfRemovableObjects.iterator();
			while(iterator.hasNext())
			{
				Runnable r = (Runnable)iterator.next();
				r.run();
			}

			listOfRemovableObjects.clear();
			listOfRemovableObjects = null;

			// Removes every mouse listener from the header, including the HeaderMouseListener from
			// initHeader. It then sets a null header, to which initHeader adds nothing.
			JComponent c = getTableHeader();

			MouseListener[] l = c.getMouseListeners();

			for(int i = 0; i < l.length; i++)
			{
				c.removeMouseListener(l[i]);
			}
			
			setTableHeader(null);
		}

	protected void destroyPopupManager()
	{
		// Destroys the popup manager and sets it to null, which makes every popup method a no-op
		// until setPopupManager installs a new one.
		if(popupManager != null)
		{
			popupManager.destroy();
			popupManager = null;
		}
	}
	
	/**
	 * Filtra solo alcune righe.
	 */		
	public void applyRowsSettings(List keyList)
	{
		if(!isKeyValueTable())
		{
			return;
		}
		// Keeps only the rows whose LEFT_COL value matches that of a listed key, then moves the
		// listed keys to view rows 0, 1, 2 and so on in list order. For example, keys k7 and k2
		// put k7 on row 0 and k2 on row 1.
		int size = keyList.size();
		List columnValueToRetainList = new ArrayList(size);
		KeyedTableModel model = (KeyedTableModel)getModel(); 
		for(int i = 0; i < size; i++)
		{
			columnValueToRetainList.add(model.getValueAt(keyList.get(i), "LEFT_COL"));
		}
		ColumnFilter2[] cf = new ColumnFilter2[1];
		cf[0] = new ColumnFilter2();
		cf[0].setColumnName("LEFT_COL");
		cf[0].setList(columnValueToRetainList);
		applyFilter(cf);
		List rowKeys = new LinkedList(keyList);
		int viewRow;
		int targetViewRow = 0;
		RowController3 rc = getRowController(); 
		for(int i = 0; i < rowKeys.size(); i++)
		{
			try
			{
				Object key = rowKeys.get(i);
				viewRow = rc.convertRowKeyToRowView(key);
				moveRow(viewRow, targetViewRow);
				targetViewRow++;
			}
			catch(IllegalArgumentException iae)
			{
				// row ignored
			}
		}
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		String propertyName = evt.getPropertyName();
		// Applies the same tail as the DELETE branch of tableChanged: a full repaint when a
		// listener asks for it, and otherwise the remapped view range sent to JTable.
		if("RowsDeleted".equals(propertyName))
		{
			Object[] value = (Object[])evt.getNewValue();
			if(value != null)
			{
				GTableModelEvent e_ = (GTableModelEvent)value[0];
				RemovedRowsRange removedRowsRange = (RemovedRowsRange)value[1];
				if(e_ != null && removedRowsRange != null)
				{
					if(fireTableRowsDeleted(e_))
					{
						repaintTable(false, true);					
						return;
					}
	
					fireToJTableEvent.copyFrom(e_);
					fireToJTableEvent.setFirstRow(removedRowsRange.min);
					fireToJTableEvent.setLastRow(removedRowsRange.max);
					tableChanged_(fireToJTableEvent);
				}
			}
		}
		else if(KeyedTableModel.propetyNameRemoveRowsStart.equals(propertyName))
		{
			// Between the start and end of a row removal, the filter carried by the event is added
			// to the row controller and then removed again. This goes directly to the controller,
			// without applyFilter's locks, selection save or notification.
			clearSelection();
			TableFilter tf = (TableFilter)evt.getNewValue();
			getRowController().addFilter(tf);
		}
		else if(KeyedTableModel.propetyNameRemoveRowsEnd.equals(propertyName))
		{
			TableFilter tf = (TableFilter)evt.getNewValue();
			getRowController().removeFilter(tf);
		}		
	}
	
	public void setFilterableBackgroundColor(String bsPropertyColumnName, Color color)
	{
		// A null color removes the column's entry, so the getter returns null for it again.
		if(color != null)
		{
			headerFilterableColumnBackColors.put(bsPropertyColumnName, color);	
		}
		else
		{
			headerFilterableColumnBackColors.remove(bsPropertyColumnName);
		}
	}

	public Color getHeaderFilterableColumnBackColor(String bsPropertyColumnName)
	{
		if(headerFilterableColumnBackColors == null)
		{
			return null;
		}
		return (Color)headerFilterableColumnBackColors.get(bsPropertyColumnName);
	}
	
	public void setFilterableForeColor(String bsPropertyColumnName, Color color)
	{
		if(color != null)
		{
			headerFilterableColumnForeColors.put(bsPropertyColumnName, color);	
		}
		else
		{
			headerFilterableColumnForeColors.remove(bsPropertyColumnName);
		}		
	}
	
	public Color getHeaderFilterableColumnForeColor(String bsPropertyColumnName)
	{
		if(headerFilterableColumnForeColors == null)
		{
			return null;
		}
		return (Color)headerFilterableColumnForeColors.get(bsPropertyColumnName);
	}

	/** Drops every header background set with setFilterableBackgroundColor. */
	public void expandAll()
	{
		if(headerFilterableColumnBackColors != null)
			headerFilterableColumnBackColors.clear();
	}

	/** Drops every header foreground set with setFilterableForeColor. */
	public void collapseAll()
	{
		if(headerFilterableColumnForeColors != null)
			headerFilterableColumnForeColors.clear();
	}

	/**
	 * One ColumnInfo per column, in column order: its key and its header text.
	 */
	public List getSelectedValues()
	{
		// Pairs getColumns and getColumnNames by position, so both must list the columns in the
		// same order and have the same length.
		List keys = getColumns();
		List headers = getColumnNames();
		List values = new ArrayList(keys.size());
		for(int i = 0; i < keys.size(); i++)
		{
			ColumnInfo info = new ColumnInfo();
			info.setKey((String)keys.get(i));
			info.setEntry((String)headers.get(i));
			values.add(info);
		}
		return values;
	}

	public ColumnType getPopupManager()
	{
		return popupManager;
	}

	public ContainerSettings getContainerSettings()
	{
		return containerSettings;
	}

	public TextSettings getTextSettings()
	{
		return textSettings;
	}

	public List getSortingColumn()
	{
		return getRowController().getSortingColumn();
	}

	/** The table itself is the component it is shown as. */
	public Component getComponent()
	{
		return this;
	}

	public List getSortingStatus()
	{
		return getRowController().getSortingStatus();
	}
	
	public void clearSelectionModel()
	{
		getSelectionModel().clearSelection();
	}
	
	public Object getValue(int row, String columnName)
	{
		// Takes a view row and finds the column by its internal name in the column model.
		return getValueAt(row, getColumnIndex(columnName));
	}
	
	public boolean isFilterable(String columnName)
	{
		return getFilterController().isFilterable(columnName);
	}
	
	public String getExternalColumnName(String columnName)
	{
		// Returns the header text of the column whose identifier is the given internal name.
		return (String)getColumnModel().getColumn(getColumnModel().getColumnIndex(columnName)).getHeaderValue();
	}
	
	public void clearColumnSelectionModel()
	{
		getColumnModel().getSelectionModel().clearSelection();
	}
	
	public void setSelectionInterval(int i0, int i1)
	{
		getSelectionModel().setSelectionInterval(i0, i1);
	}

	public Object convertRowViewToRowKey(int index)
	{
		return getRowController().convertRowViewToRowKey(index);
	}

	/** The keys of the rows in view order. */
	public List getRowKeys()
	{
		List keys = new ArrayList();
		for (int i = 0; i < getRowCount(); i++)
		{
			keys.add(convertRowViewToRowKey(i));
		}
		return keys;
	}
	
	public Format getFormatter(Object rowKey, String columnName)
	{
		return getViewSettings().getFormat(rowKey, columnName);
	}
	
	public void addSelectionInterval(int i0, int i1)
	{
		getSelectionModel().addSelectionInterval(i0, i1);
	}

	public Rectangle getCellRectangle(int viewRow, String modelColumnName, boolean includeSpacing)
	{
		return getCellRect(viewRow, getColumnIndex(modelColumnName), includeSpacing);
	}

	public void setColumnSelectInterval(String columnKey1, String columnKey2)
	{
		setColumnSelectionInterval(getColumnIndex(columnKey1), getColumnIndex(columnKey2));
	}
	
	public TableColumn getTableColumn(int columnType_, int modelIndex)
	{
		// The column type argument is ignored, and the second argument is used as a view index in
		// the column model.
		return getColumnModel().getColumn(modelIndex);
	}
	
	public void addColumnModelListener(int columnType_, TableColumnModelListener l)
	{
		TableColumnModel cm = getColumnModel(); 
		if(cm != null)
		{
			cm.addColumnModelListener(l);
		}
	}
	
	public void removeColumnModelListener(int columnType_, TableColumnModelListener l)
	{
		TableColumnModel cm = getColumnModel(); 
		if(cm != null)
		{
			cm.removeColumnModelListener(l);
		}
	}

	/**
	 * The TableContext variants that take a column type ignore it, because this table holds a
	 * single set of columns.
	 */
	public List getColumnsOrder(int columnType_)
	{
		return getColumnsOrder();
	}

	public List getVisibleColumns(int columnType_)
	{
    return getVisibleColumns();
	} 

	public BaseComparator getComparator(String columnIdentifier, int columnType_)
	{
		return getColumnController().getComparator(columnIdentifier);
	} 

	public int getColumnIndex(String columnIdentifier, int columnType_)
	{
    return getColumnIndex(columnIdentifier);
	}

	public void moveColumn(int column, int targetColumn, int columnType_)
	{
    moveColumn(column, targetColumn);
	}

	public List getColumns(int columnType_)
	{
    return getColumns();
	}

	/**
	 * Returns null, which callers must handle as no disabled columns.
	 */
	public List getDisabledColumnsForSettings()
	{
		return null;
	}
	
	public List getColumnNames(int columnType_)
	{
    return getColumnNames();
	}
	
	public void addPropertyChangeListener(int columnType_, String propertyName, PropertyChangeListener listener)
	{
    addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(int columnType_, String propertyName, PropertyChangeListener listener)
	{
    removePropertyChangeListener(propertyName, listener);
	}

 	public TableColumn removeColumn_(String columnIdentifier, int type)
 	{
		// Uses the split-table removal, so the column controller is asked through
		// removeColumnSplitTable.
		return removeColumnSplitTable(columnIdentifier);
 	}

	public TableColumn getTableColumn(int columnType_, String columnIdentifier)
	{
		return getColumnController().getTableColumn(columnIdentifier);
	}

	public void addColumnEX(String columnName, String columnHeader, TableColumn c, int columnIndex)
	{
	}

	public void setSortable(String column, BaseComparator baseComparator, int columnType_)
	{
		getColumnController().setSortable(column, baseComparator);
	}

	public boolean isColumnVisibleEx(String columnName, int columnType_)
	{
		return isColumnVisible(columnName);
	}

	public void setBSProperty(String columnName, Object value, int fromRow_)
	{
	}
	
	public void exportToXLS()
	{
		// The export is given the owning window and the component name, or an empty name when none
		// is set.
		Window w = SwingUtilities.getWindowAncestor(this);
		String name = getName();
		XlsExporter.export(w, this, name == null ? "" : name);
	}

	public Font getFontValue(String columnName)
	{
		// Every column reports the table's default font.
		return getFont();
	}
	
	// a plain JTable has no tree column
	public String getTreeColumnInternalName(int viewIndex)
	{
		return null;
	}
	
	public Map getColorProperties()
	{
		return getViewSettings().getColorProperties();
	}
	
	public void packColumn(String columnName)
	{
		if(columnName == null)
		{
      final Window packableFrame = SwingUtilities.getWindowAncestor(this);
			// Only for ToolMarker frames in subsequent-columns mode. Autoresize is switched off
			// while packing, so the packed widths are not redistributed. Afterwards the window is
			// fitted to the header width, then the mode is restored.
			final boolean disableAutoresize = packableFrame != null && (packableFrame instanceof ToolMarker) && getAutoResizeMode() == AUTO_RESIZE_SUBSEQUENT_COLUMNS; 
			if(disableAutoresize)setAutoResizeMode(AUTO_RESIZE_OFF);
			packAllColumns();
			if(disableAutoresize)
			{
				// adapt the window width to the header width, within the screen
				final int headerWidth = (int)getTableHeader().getPreferredSize().getWidth(); 
				if(headerWidth != packableFrame.getSize().width)
				{
					try 
					{
						final GraphicsConfiguration gc = packableFrame.getGraphicsConfiguration();
						DisplayMode dm = gc.getDevice().getDisplayMode();
						final Rectangle b = gc.getBounds();
						// The available width is the screen width minus the frame's x offset
						// within its screen. For example, a screen 1920 wide, screen bounds at x 0
						// and a frame at x 400 leave 1520, so a header 1800 wide sets the frame to
						// 1520, but never below the frame's minimum width.
						final int availableWidth = dm.getWidth() - (packableFrame.getX() - (int)b.getX());
						packableFrame.setSize(Math.max(headerWidth > availableWidth ? availableWidth : headerWidth, packableFrame.getMinimumSize().width), packableFrame.getSize().height);
						packableFrame.repaint();
					}
					catch(Exception exc)
					{
						exc.printStackTrace();
					}
				}
        setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			}
		}
		else
		{
			// A name the column model does not hold makes getColumnIndex throw.
			packColumn(getColumnIndex(columnName));
		}
	}
	
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		// Widens the inherited protected method to public, so other objects can fire property
		// changes on the table, as tableChanged does with RowsDeleted.
		super.firePropertyChange(propertyName, oldValue, newValue);
	}

	public void setRowHeight(int row, int rowHeight)
	{
		// The old height is read before JTable changes it. The "rh" property fires only when the
		// height actually changes, with a null old value.
		int oldVal = getRowHeight(row);
		super.setRowHeight(row, rowHeight);
		if(oldVal != rowHeight)
		{
			firePropertyChange("rh", null, new RowHeightEvent(row, rowHeight));
		}
	}	

	public void removeQuickFilters(List l)
	{
		if(filterController != null)
		{
			filterController.removeQuickFilters(l);
		}
	}

	public Map getQuickFilters()
	{
		// Returns null, not an empty map, when no filter controller has been created.
		return filterController != null ? filterController.getQuickFilters() : null;
	}
	
	public TableColumn getColumn(Object columnIdentifier)
	{
		TableColumnModel columnModel = getColumnModel();
		int index = columnModel.getColumnIndex(columnIdentifier);
		// Overrides JTable.getColumn. A -1 index from the column model gives null.
		if(index == -1)return null;
		return columnModel.getColumn(index);
	}
}
