/*
 * A JTable that shows a keyed table model through a row controller, which maps view rows to model
 * rows and row keys and holds the filters and the sort list. A column controller maps column keys
 * to TableColumn objects, model indexes, visibility and sorters, and a cell style store holds
 * colors, fonts, borders, formats and renderers per row, column and cell. Model changes arrive in
 * tableChanged, may be claimed by RowChangeFilter listeners in favor of a full repaint, and are
 * otherwise translated by the row controller and passed to the JTable base through dispatchEvent.
 * Most mutating operations wrap their work in saveSelection and restoreSelection, which are
 * reference counted and key based, so the selection follows rows and columns when sorting or
 * filtering moves them. getColumnKey writes the layout (columns, widths, colors, font, sort,
 * number formats, optional row keys) as one string split by sep3, and restoreLayout reads it back
 * in the same section order.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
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
import javax.swing.JOptionPane;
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

import it.brilevik.gatemarket.gui.core.ToolMarker;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.PropertyParser;

import unnamed.Constants;
import unnamed.ExcelExport;
import unnamed.ExportMenuItem;
import unnamed.AbstractMenuEntry;
import unnamed.CopyMenuItem;
import unnamed.HideMenuItem;
import unnamed.KeyValueMenuItem;
import unnamed.ResourceBundleRegistry;
import unnamed.NumberCellFormatter;
import unnamed.ObjectRegistry;
import unnamed.PopupManager;
import unnamed.PrintHelper;
import unnamed.QuickFilterMenuItem;
import unnamed.RowHeightEvent;
import unnamed.SortMenu;
import unnamed.SplitColumnTable;
import unnamed.TableMenuHost;
import unnamed.TableSettingsMenu;
import unnamed.TableView;
import unnamed.TextSettings;
import unnamed.TypedValue;
import unnamed.ValueSet;

public class FilterableTable extends JTable
  implements TableView, TableListener, TableEventListener, PropertyChangeListener
{
  /**
   * Byte codes for settings dialog actions; notifyMode hands any byte it receives straight to the
   * settings menu's handleDialogAction.
   */
  public static final byte SETTINGS_DIALOG_OK = 0;
  public static final byte SETTINGS_DIALOG_APPLY = 1;
  public static final byte SETTINGS_DIALOG_TRY = 2;
  public static final byte SETTINGS_DIALOG_CANCEL = 3;
  /**
   * Sort order codes; sort and applySortOrder read orders from their lists as Byte objects, and
   * hasColumnFlag passes one on to the row controller's sortBy.
   */
  public static final byte ASCENDING_ORDER = 1;
  public static final byte NO_ORDER = 0;
  public static final byte DESCENDING_ORDER = 2;
  /**
   * Evaluated once, when the class is loaded, by asking the local graphics environment for every
   * installed font family name.
   */
  public static String[] fontNames = 
    GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
  /**
   * Font size choices kept as strings, ranging from 8 to 72 points.
   */
  public static String[] fontSizes = { "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", 
    "36", "48", "72" };
  /**
   * Row keys captured by the outermost saveSelection call; restoreSelection maps them back to view
   * indexes through the row controller, so selected rows stay selected after a sort or filter
   * moves them.
   */
  protected final Set savedSelectedKeys = new HashSet();
  /**
   * Identifiers of the columns selected at the outermost saveSelection call; restoreSelection
   * reselects them by name, but only those that are visible at that time.
   */
  protected final Set savedSelectedColumns = new HashSet();
  /**
   * Layout string separators: sep1 joins a key to its value, sep2 joins items inside a section,
   * sep3 splits sections and sep4 splits color parts and opens the sort section. They start null
   * and are set through setSeparators; the parsers index one character past sep1, sep2 and sep4,
   * so each is expected to be a single character.
   */
  public String sep1;
  public String sep2;
  public String sep3;
  public String sep4;
  /**
   * Style store consulted for fonts, selection colors, formats and renderers. The JTable base
   * constructor runs before this field is assigned, so the overridden getters and setters that
   * read it test for null and fall back to the base behavior.
   */
  protected CellStyle gTableView;
  /**
   * Row controller; getRowCount reports 0 while it is null, which is the case during the base
   * constructor.
   */
  protected RowData rowController;
  protected ColumnController columnController;
  protected DrawingController drawingController;
  /**
   * Same object as the model passed to the constructor, cast to KeyedTableModel, so any other
   * model type makes the constructor throw ClassCastException. Its lock and unlock calls surround
   * every sort and filter change.
   */
  public KeyedTableModel gTableModel;
  protected TableMenuHost popupManager;
  /**
   * Set to false in the constructor and by setSortingEnabled, whatever argument that method
   * receives.
   */
  protected boolean sortOnClickEnabled = false;

  /**
   * RowChangeFilter listeners asked by the notify methods whether they take over a change;
   * setSelectionListener puts RowData instances at the front of this list so they are asked first.
   */
  private List gTableModelListeners = null;

  /**
   * Reused by setValueAt2 for cell repaint events rather than allocating a new event on each call.
   */
  private TableModelChange tableEvent = null;
  /**
   * Reused copy of an incoming model change, rewritten by the row controller or given view row
   * numbers before it is sent to the JTable base.
   */
  private TableModelChange fireToJTableEvent = null;
  /**
   * A first row of -1 equals TableModelEvent.HEADER_ROW, which JTable handles as a structure
   * change; setColumnHidden and fireStructureChanged send this event.
   */
  private TableModelEvent tableStructureChanged = null;
  private ExcelAdapter excelAdapter = null;
  private boolean copyToExcelEnabled = false;

  /**
   * Set true by the constructor; setMovable(false) clears it and also discards the popup manager.
   */
  boolean popupHeaderMenuEnabled = false;

  private ContainerSettings containerSettings = null;
  private TextSettings textSettings = null;
  private FilterController filterController = null;
  ArrayList gTableListeners = null;
  /**
   * Nesting depth of saveSelection calls. Only the call that raises it from 0 to 1 takes a
   * snapshot and only the call that lowers it from 1 to 0 restores it, so each saveSelection has
   * to be paired with exactly one restoreSelection, directly or through refresh(false, true).
   */
  private int alreadySavedSelection = 0;
  /**
   * A synchronized list; notifySelectionListeners also holds the list's lock while iterating, as
   * synchronized wrappers require.
   */
  private List changeSelectionListeners = Collections.synchronizedList(new ArrayList());
  private boolean keyValueTable = false;
  /**
   * Stays false while the base constructor runs, so tableChanged drops the events JTable sends
   * during construction; the constructor sets it before its final setModel call.
   */
  private boolean initialized = false;
  private KeyStroke escapeKeyStroke = null;

  /**
   * Runnables that destroy runs once and then discards along with the list.
   */
  private List listOfRemovableObjects = new ArrayList();
  /**
   * Header colors per column key. setColumnForeground fills the back-color map and
   * setColumnBackground fills the fore-color map; expandAll clears the back-color map and
   * collapseAll the fore-color map.
   */
  private Map headerFilterableColumnBackColors = new HashMap(); 
  private Map headerFilterableColumnForeColors = new HashMap();

  public FilterableTable(TableModel paramTableModel, ContainerSettings paramContainerSettings, TextSettings paramTextSettings)
  {
    // The base constructor runs with this class's fields still unset: tableChanged returns at once
    // because initialized is false, and getRowCount returns 0 because the row controller is null.
    super(paramTableModel);
    MatchFilter localMatchFilter = new MatchFilter(this);

    // Key code 27 is the escape key, false fires it on press, and condition 0 is
    // JComponent.WHEN_FOCUSED, so MatchFilter runs only while the table itself has focus.
    this.escapeKeyStroke = KeyStroke.getKeyStroke(27, 0, false);
    registerKeyboardAction(localMatchFilter, this.escapeKeyStroke, 0);

    this.textSettings = paramTextSettings;
    this.containerSettings = paramContainerSettings;

    this.gTableModel = ((KeyedTableModel)paramTableModel);
    // The model reports the start and end of bulk removals through these two properties;
    // propertyChange removes a row filter at the start and adds it back at the end.
    this.gTableModel.addPropertyChangeListener(KeyedTableModel.propetyNameRemoveRowsStart, this);
    this.gTableModel.addPropertyChangeListener(KeyedTableModel.propetyNameRemoveRowsEnd, this);

    this.tableEvent = new TableModelChange(this.gTableModel);
    this.fireToJTableEvent = new TableModelChange(this.gTableModel);
    this.tableStructureChanged = new TableModelEvent(this.gTableModel, -1);

    // With automatic column creation off, a structure change never rebuilds columns from the
    // model; the visible columns are only those made visible through setColumnHidden or added to
    // the column model directly.
    setAutoCreateColumnsFromModel(false);

    setColumnModel(createColumnModel());

    JTableHeader localJTableHeader = getTableHeader();

    // In extended mode the header takes the table's font; getFont still falls back to the base
    // font here because the style store is created a few steps later.
    if (Constants.isExtendedMode())
      localJTableHeader.setFont(getFont());
    this.gTableListeners = new ArrayList();
    this.gTableModelListeners = new ArrayList();
    this.excelAdapter = new ExcelAdapter();
    // Installs the copy adapter on this table right away.
    setCopyToExcelEnabled(true);
    this.alreadySavedSelection = 0;
    this.gTableView = new CellStyle(this);
    this.rowController = createRowController();
    this.columnController = new ColumnController(this);
    this.drawingController = new DrawingController(this);

    // Needs the style and controllers built above, because the popup manager receives this table
    // as its TableView.
    initPopupManager(this, paramContainerSettings, paramTextSettings);

    this.sortOnClickEnabled = false;
    this.popupHeaderMenuEnabled = true;
    this.initialized = true;

    // Called again once initialized is true. The model is the same object, so setModel skips its
    // reset branch and the base setModel changes nothing, but the row replay at its end now
    // reaches tableChanged and fills the row controller with the model's existing rows.
    setModel(paramTableModel);
  }

  /**
   * Goes directly to JTable.tableChanged, bypassing this class's override, its key translation and
   * its selection snapshot; use it only for events already expressed in view rows.
   */
  protected void notifyTableChanged(TableModelEvent paramTableModelEvent)
  {
    super.tableChanged(paramTableModelEvent);
  }

  public boolean isKeyValueTable()
  {
    return this.keyValueTable;
  }

  /**
   * Turning the flag on also removes the KeyValueMenuItem entry from the popup, since
   * setPopupClass calls removeItem; turning it off does not put the entry back.
   */
  public void setKeyValueTable(boolean paramBoolean) {
    this.keyValueTable = paramBoolean;
    if (paramBoolean)
    {
      setPopupClass(KeyValueMenuItem.class);
    }
  }
  protected TableColumnModel createColumnModel() {
    return new ColumnModel();
  }

  @Override
  public void setTransferHandler(TransferHandler paramTransferHandler) {
    // Makes the table fill the whole viewport height, so the empty area below the last row belongs
    // to the table and can receive drops and clicks.
    super.setTransferHandler(paramTransferHandler);

    setFillsViewportHeight(true);
  }

  protected void initPopupManager(TableView paramTableView, ContainerSettings paramContainerSettings, TextSettings paramTextSettings) {
    // Each getMenuItem call is made for its effect on the manager and its result is ignored; other
    // methods later look these entries up with findItem.
    this.popupManager = new PopupManager(paramTableView, paramContainerSettings, paramTextSettings);
    this.popupManager.getMenuItem(SortMenu.class);
    this.popupManager.getMenuItem(TableSettingsMenu.class);
    this.popupManager.getMenuItem(KeyValueMenuItem.class);
    this.popupManager.getMenuItem(ExportMenuItem.class);
    this.popupManager.getMenuItem(CopyMenuItem.class);
  }

  @Override
  public void clearSelection()
  {
    // Besides clearing, the anchor and lead of both the row and the column selection models are
    // reset to -1, so a later shift-click or keyboard extension does not start from an old
    // position.
    super.clearSelection();

    TableColumnModel localTableColumnModel = getColumnModel();
    ListSelectionModel localListSelectionModel;
    if (localTableColumnModel != null) {
      localListSelectionModel = localTableColumnModel.getSelectionModel();
      if (localListSelectionModel != null) {
        localListSelectionModel.setAnchorSelectionIndex(-1);
        localListSelectionModel.setLeadSelectionIndex(-1);
      }

    }

    localListSelectionModel = getSelectionModel();
    if (localListSelectionModel != null) {
      localListSelectionModel.setAnchorSelectionIndex(-1);
      localListSelectionModel.setLeadSelectionIndex(-1);
    }
  }

  @Override
  public List getSelectedRowsList()
  {
    // Returns a fresh copy of the column controller's column list; getSelectedValues pairs this
    // list element by element with getSelectedColumnsList.
    return getColumns();
  }

  @Override
  public List getSelectedColumnsList() {
    return new ArrayList(this.columnController.getColumnKeys());
  }

  protected RowData createRowController() {
    return new RowController(this);
  }

  public FilterController getFilterController() {
    // Created on first use with the row controller's current filters as its starting set.
    if (this.filterController == null)
      this.filterController = new FilterController(this, this.textSettings, getAllColumns());
    return this.filterController;
  }

  public void addRowListener(TableListener paramTableListener) {
    this.rowController.addTableListener(paramTableListener);
  }

  public void removeRowListener(TableListener paramTableListener) {
    this.rowController.removeTableListener(paramTableListener);
  }

  @Override
  public void postStringEvent(String paramString) {
    // The request is queued on the event dispatch thread with invokeLater rather than run on the
    // caller's thread.
    SwingUtilities.invokeLater(new OrderFilter(this, paramString));
  }

  @Override
  public void postRowEvent(Object paramObject, int paramInt1, int paramInt2, boolean paramBoolean) {
    int i = 0;
    try {
      i = this.rowController.mapRowIndex(paramInt1);
    }
    catch (Exception localException) {
      i = paramInt1;
    }
    SwingUtilities.invokeLater(new DisconnectRequest(this, paramObject, paramInt1, paramInt2, paramBoolean, i));
  }

  @Override
  public void postRangeEvent(int paramInt1, int paramInt2, int paramInt3)
  {
    SwingUtilities.invokeLater(new RangeEvent(this, paramInt1, paramInt2, paramInt3));
  }

  private void postRowsEvent(RowFilter[] paramArrayOfRowFilter) {
    // Called after each filter change with the resulting filter array, so the queued RowsEvent
    // sees the filters that were just applied.
    SwingUtilities.invokeLater(new RowsEvent(this, paramArrayOfRowFilter));
  }

  public void addGTableListener(GTableListener paramGTableListener) {
    this.gTableListeners.add(paramGTableListener);
  }

  public void removeGTableListener(GTableListener paramGTableListener) {
    this.gTableListeners.remove(paramGTableListener);
  }

  protected void installHeaderListeners()
  {
    // JTable installs its default header from inside its own constructor, so this also runs during
    // base construction; it tolerates a null header because destroy calls setTableHeader(null).
    JTableHeader localJTableHeader = getTableHeader();
    if (localJTableHeader != null)
    {
      // One handler serves as both mouse and mouse motion listener on the header.
      HeaderMouseHandler localHeaderMouseHandler = new HeaderMouseHandler(this);
      localJTableHeader.addMouseListener(localHeaderMouseHandler);
      localJTableHeader.addMouseMotionListener(localHeaderMouseHandler);
    }
  }

  @Override
  public void setTableHeader(JTableHeader paramJTableHeader)
  {
    super.setTableHeader(paramJTableHeader);

    installHeaderListeners();
  }

  @Override
  public void revalidateTable() {
    // Packs each column by its view index, which renders every cell of every column once.
    for (int i = 0; i < getColumnCount(); i++) {
      packColumn(i);
    }
  }

  /**
   * Width is the widest preferred width among the header and every row's rendered cell, plus 3
   * pixels of padding on each side. Example: header 40 px and widest cell 57 px give 57 + 2 * 3 =
   * 63. Index -1 returns without changes; the cost grows with the row count.
   */
  public void packColumn(int paramInt) {
    if (paramInt == -1) {
      return;
    }

    int i = 3;

    TableColumn localTableColumn = this.columnModel.getColumn(paramInt);
    int j = 0;
    TableCellRenderer localTableCellRenderer = localTableColumn.getHeaderRenderer();
    // Columns without their own header renderer use the header's default renderer; with no header
    // at all, nothing is measured.
    if (localTableCellRenderer == null) {
      if (getTableHeader() == null)
        return;
      localTableCellRenderer = getTableHeader().getDefaultRenderer();
    }

    Component localComponent = localTableCellRenderer.getTableCellRendererComponent(this, localTableColumn.getHeaderValue(), false, false, 0, paramInt);

    j = localComponent
      .getPreferredSize().width;
    for (int k = 0; k < getRowCount(); k++) {
      // Goes through this class's getCellRenderer and getValueAt, so per-row and per-cell
      // renderers and the row controller's view-to-model mapping all affect the measured width.
      localComponent = getCellRenderer(k, paramInt).getTableCellRendererComponent(this, getValueAt(k, paramInt), false, false, k, paramInt);

      j = Math.max(j, localComponent
        .getPreferredSize().width);
    }

    int k = j + 2 * i;

    // Both width and preferred width are set so the size holds when the table lays out its columns
    // again.
    localTableColumn.setWidth(k);

    localTableColumn.setPreferredWidth(k);
  }

  private void onHeaderClick(MouseEvent paramMouseEvent) {
    // Maps the clicked view column to its model index and then to the column key, which the popup
    // manager uses to build a menu for that column.
    int i = columnIndexAt(paramMouseEvent);

    TableColumn localTableColumn = (TableColumn)this.columnModel.getColumn(i);

    int j = localTableColumn.getModelIndex();

    String str = this.columnController.getColumnKey(j);

    showHeaderPopup(str, paramMouseEvent);
  }

  protected int columnIndexAt(MouseEvent paramMouseEvent) {
    return columnAtPoint(paramMouseEvent.getPoint());
  }

  protected void clearColumnSort(String paramString) {
    // Undoes the sort on one column: unlinks the sorter's tie-breaker chain, blanks the stored
    // sort list and lets the row controller drop the sort, then repaints the header and rows.
    ColumnSorter localColumnSorter = this.columnController.getSorter(paramString);

    // Nothing to clear when the column has no sorter or its comparator is null.
    if ((localColumnSorter == null) || (localColumnSorter.comparator == null)) {
      return;
    }
    if ((localColumnSorter instanceof TieBreakingRowSorter))
      ((TieBreakingRowSorter)localColumnSorter).setTieBreaker(null);
    // Lock order is the model lock first, then this table's monitor; hasColumnFlag, sort,
    // applySortOrder and the filter methods take them in the same order.
    this.gTableModel.lock();
    synchronized (this) {
      try {
        // The snapshot taken here is restored by the refresh(false, true) call at the end of the
        // method, keeping the selection count balanced.
        saveSelection();
        List localList = this.rowController.getSortList();
        if (localList != null) {
          // Entries are set to null in place, so the list keeps its length while holding no keys.
          for (int i = 0; i < localList.size(); i++)
            localList.set(i, null);
        }
        this.rowController.clearSort(paramString, localColumnSorter);
      } catch (Throwable localThrowable) {
        localThrowable.printStackTrace();
      }
    }
    // Unlocking comes after the synchronized block; errors inside the block are caught and printed
    // there, so this line is still reached.
    this.gTableModel.unlock();

    getTableHeader().repaint();
    // Passes false so no second snapshot is taken, repaints every row and restores the snapshot
    // taken above.
    refresh(false, true);
  }

  @Override
  public void applyQuickFilter(String paramString) {
    if (this.filterController != null)
      this.filterController.applyQuickFilter(paramString);
  }

  protected void showHeaderPopup(String paramString, MouseEvent paramMouseEvent) {
    if (this.popupManager == null)
      return;
    this.popupManager.handleMouse(paramString, paramMouseEvent);
  }

  @Override
  public void setColumnColor(String paramString, Color paramColor) {
    this.gTableView.setColumnColor(paramString, paramColor);

    // clearAllSelection repaints all rows and saves and restores the selection, so the selection
    // survives the color change.
    clearAllSelection();
  }

  @Override
  public RowData getColumnModel2()
  {
    return this.rowController;
  }

  @Override
  public void setColumnModel2(RowData paramRowData) {
    // The current controller gets this table added as a listener before it is replaced.
    if (this.rowController != null) {
      this.rowController.addTableListener(this);
    }
    this.rowController = paramRowData;
    // Passing the current model skips the reset branch of setModel, but the replay at its end
    // feeds every existing model row into the new controller.
    setModel(getModel());
  }

  public ColumnController getColumnController() {
    return this.columnController;
  }

  public void setColumnController(ColumnController paramColumnController) {
    this.columnController = paramColumnController;
  }

  public TableColumn removeColumnByName(String paramString) {
    // The column is taken out of the controller first; only when the controller returns one is it
    // also removed from the view's column model.
    TableColumn localTableColumn = this.columnController.removeColumnByName(paramString);

    if (localTableColumn != null)
      getColumnModel().removeColumn(localTableColumn);
    return localTableColumn;
  }

  public TableColumn detachColumn(String paramString) {
    TableColumn localTableColumn = this.columnController.detachColumn(paramString);

    if (localTableColumn != null)
      getColumnModel().removeColumn(localTableColumn);
    return localTableColumn;
  }

  public void removeColumnEntry(String paramString) {
    // Looks up the TableColumn by key in the controller's map before removing the controller's
    // entry, since the column would not be found afterwards.
    getColumnModel().removeColumn(
      (TableColumn)this.columnController.getColumnMap().get(paramString));
    this.columnController.remove(paramString);
  }

  public boolean isColumnVisible2(String paramString) {
    return this.columnController.isColumnVisible(paramString);
  }

  @Override
  public void setMovable(boolean paramBoolean) {
    this.popupHeaderMenuEnabled = paramBoolean;
    // Turning it off also discards the popup manager, so methods that test popupManager for null
    // stop touching menus.
    if (!paramBoolean)
      destroyPopupManager();
  }

  /**
   * Builds a column whose model index comes from the model's index for the key; -1 means the key
   * is not in the model and the current column count is used instead. Width comes from the
   * argument when positive, otherwise from the header text width plus 20 pixels. Example: a title
   * 30 px wide and width 0 give a 50 px column.
   */
  private TableColumn createTableColumn(String paramString1, String paramString2, int paramInt1, int paramInt2)
  {
    int i = paramInt1;

    if (i == -1) {
      i = getColumnModel().getColumnCount();
    }
    TableColumn localTableColumn = newTableColumn(i, paramString1, paramString2);

    localTableColumn.setHeaderValue(paramString1);
    // The header's default renderer is wrapped, so the header must exist when a column is created.
    localTableColumn
      .setHeaderRenderer(
      HeaderRenderers.wrap(
      getTableHeader().getDefaultRenderer()));
    // Only a positive index is written again; index 0 already reached the column through its
    // constructor.
    if (paramInt1 > 0) {
      localTableColumn.setModelIndex(paramInt1);
    }
    localTableColumn.setIdentifier(paramString2);

    if (paramInt2 > 0) {
      localTableColumn.setWidth(paramInt2);
      localTableColumn.setPreferredWidth(paramInt2);
    }
    else {
      int j = computeHeaderWidth(paramString1);
      localTableColumn.setWidth(j);
      localTableColumn.setPreferredWidth(j);
    }

    return localTableColumn;
  }

  protected TableColumn newTableColumn(int paramInt, String paramString1, String paramString2) {
    return new TableColumn(paramInt);
  }

  public List getColumnKeys() {
    return new ArrayList(this.columnController.getColumnKeys());
  }

  /**
   * Width of the header text in the header's font plus 20 pixels; a null title counts as width 0
   * and gives 20.
   */
  public int computeHeaderWidth(String paramString) {
    if (paramString == null) {
      return 20;
    }
    return getTableHeader().getFontMetrics(getTableHeader().getFont())
      .stringWidth(paramString) + 20;
  }

  public TableColumn addColumnFrom(ColumnInfo paramColumnInfo) {
    String str1 = paramColumnInfo.getKey();
    // The model index can be -1; createTableColumn then picks the column count, while the
    // controller still receives -1.
    int i = this.gTableModel.indexOfColumn(str1);

    String str2 = paramColumnInfo.getTitle();

    TableColumn localTableColumn = createTableColumn(str2, str1, i, paramColumnInfo.getWidth());

    // The column is only registered with the controller here; it reaches the view when
    // setColumnHidden(key, true) makes it visible.
    this.columnController.addColumn(str2, str1, localTableColumn, i);

    return localTableColumn;
  }

  /**
   * Returns the view index the column had before registration, or -1 if that lookup threw
   * IllegalArgumentException; afterwards the column is registered and made visible.
   */
  public int registerColumn(String paramString1, String paramString2, TableColumn paramTableColumn, int paramInt)
  {
    int i = -1;
    try {
      i = getColumnIndexByName(paramString2);
    }
    catch (IllegalArgumentException localIllegalArgumentException) {
      localIllegalArgumentException.printStackTrace();
    }
    this.columnController.addColumn(paramString1, paramString2, paramTableColumn, paramInt);
    // The boolean true here makes the column visible.
    setColumnHidden(paramString2, true);
    return i;
  }

  public void addColumns(List paramList) {
    for (int i = 0; i < paramList.size(); i++)
      addColumnFrom((ColumnInfo)paramList.get(i));
  }

  public boolean hasColumn(String paramString)
  {
    return this.columnController.hasColumn(paramString);
  }

  public List getRemovableKeys()
  {
    // Returns a new LinkedList, so callers may edit it without touching the controller's own
    // collection.
    return new LinkedList(this.columnController.getRemovableKeys());
  }

  public List getColumns() {
    return new ArrayList(this.columnController.getColumns());
  }

  public List getVisibleIdentifiers() {
    // Identifiers in current view order, so hidden columns are left out and moved columns appear
    // where the user put them.
    ArrayList localArrayList = new ArrayList();
    TableColumnModel localTableColumnModel = getColumnModel();
    for (int i = 0; i < localTableColumnModel.getColumnCount(); i++) {
      localArrayList.add(localTableColumnModel.getColumn(i).getIdentifier());
    }
    return localArrayList;
  }

  /**
   * The boolean equals the desired visibility: true shows the column and false hides it. Calls
   * that would not change visibility return at once, and the controller returns null for unknown
   * keys, which also ends the call.
   */
  @Override
  public void setColumnHidden(String paramString, boolean paramBoolean) {
    if (paramBoolean == isColumnVisible2(paramString)) {
      return;
    }
    TableColumn localTableColumn = this.columnController.setColumnVisible(paramString, paramBoolean);

    if (localTableColumn == null) {
      return;
    }
    if (paramBoolean) {
      addColumn(localTableColumn);
    }
    else {
      removeColumn(localTableColumn);
    }

    // Goes through this class's tableChanged, which snapshots the selection first; JTable clears
    // the selection on a header-row event and restoreSelection then reselects by key.
    tableChanged(this.tableStructureChanged);
  }

  @Override
  public void removeColumn(TableColumn paramTableColumn) {
    try {
      // The filter controller learns about the removal before the column leaves the view; a
      // failure there is printed and the removal still goes ahead.
      notifyFilterColumnRemoved(paramTableColumn.getIdentifier().toString());
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }

    super.removeColumn(paramTableColumn);
  }

  private void notifyFilterColumnRemoved(String paramString) {
    if (this.filterController != null)
      this.filterController.columnRemoved(paramString);
  }

  @Override
  public void moveColumn(int paramInt1, int paramInt2)
  {
    try {
      // The header shares the table's column model, so the view moves first and the controller
      // mirrors the same move; if the view move throws, the controller is left unchanged and the
      // indexes and column count are printed.
      getTableHeader().getColumnModel().moveColumn(paramInt1, paramInt2);

      this.columnController.moveColumn(paramInt1, paramInt2);
    }
    catch (Exception localException) {
      System.err.println("MoveColumn From -> " + paramInt1 + " To -> " + paramInt2 + ' ' + 
        getTableHeader().getColumnModel()
        .getColumnCount());
    }
  }

  /**
   * Sorts the rows by one column in the given order. Returns false only when the column has no
   * sorter; once a sorter exists it returns true even if sorting threw, since that error is caught
   * and printed.
   */
  @Override
  public boolean hasColumnFlag(String paramString, byte paramByte)
  {
    ColumnSorter localColumnSorter = this.columnController.getSorter(paramString);

    if (localColumnSorter == null)
      return false;
    this.gTableModel.lock();
    synchronized (this) {
      try {
        saveSelection();

        // The row controller reorders its rows with this sorter; the header repaint and full
        // refresh that follow show the new order and restore the selection saved above.
        this.rowController.sortBy(paramString, localColumnSorter, paramByte);
      }
      catch (Throwable localThrowable) {
        localThrowable.printStackTrace();
      }
    }
    this.gTableModel.unlock();

    getTableHeader().repaint();

    refresh(false, true);

    return true;
  }

  /**
   * The list alternates column keys and Byte orders. Each key with a sorter gets its order, and
   * the sorters are chained in list order so each breaks ties for the one before it; the first
   * such key is then sorted through hasColumnFlag. Example: [A, 1, B, 2] sorts by A with order 1
   * and breaks ties by B with order 2. hasColumnFlag takes the model lock again while this method
   * holds it, so that lock has to allow re-entry by the same thread.
   */
  @Override
  public void sort(List paramList) {
    this.gTableModel.lock();
    synchronized (this) {
      try {
        // The list is stored before any check, so a null or empty list still replaces the stored
        // sort list.
        getColumnModel2().setSortList(paramList);
        if ((paramList == null) || (paramList.size() == 0)) {
          // Each early return unlocks the model itself because it leaves before the unlock at the
          // end of the method.
          this.gTableModel.unlock();
          return;
        }
        if (this.columnController == null) {
          this.gTableModel.unlock();
          return;
        }

        if (paramList.size() % 2 != 0) {
          // Odd length only prints a message; the loop stops before a final key with no order
          // after it, so that key is ignored.
          System.err.println("Dati non coerenti");
        }
        LinkedHashMap localLinkedHashMap = new LinkedHashMap();

        String str = null;
        Byte localByte2 = null;
        TieBreakingRowSorter localTieBreakingRowSorter2;
        // the list alternates column keys and sort orders
        for (int i = 0; i < paramList.size() - 1; i++) {
          try {
            String localObject1 = (String)paramList.get(i);
            // The index steps twice per pass, so i points at the order value.
            i++;
            if (localObject1 != null) {
              localTieBreakingRowSorter2 = 
                (TieBreakingRowSorter)this.columnController
                .getSorter(
                localObject1);

              // Keys without a sorter are skipped along with their order, so they neither lead the
              // sort nor join the tie-break chain.
              if (localTieBreakingRowSorter2 == null) continue;
              Byte localByte3 = (Byte)paramList.get(i);

              // the first key in the list that has a sorter is the primary sort
              if (str == null) {
                str = localObject1;
                localByte2 = localByte3;
              }

              // Chains from an earlier sort are cut first so a sorter does not keep a stale
              // tie-breaker when it ends up last.
              localTieBreakingRowSorter2.setTieBreaker(null);

              localTieBreakingRowSorter2.setColumnKey(localObject1);
              localTieBreakingRowSorter2
                .setOrder(localByte3);

              // A key that appears twice keeps its first position in the insertion-ordered map,
              // while its sorter takes the later order value.
              localLinkedHashMap.put(localObject1, localTieBreakingRowSorter2);
            }
          }
          catch (Exception localException) {
            localException.printStackTrace();
          }
        }
        System.out.println(localLinkedHashMap);
        Object localObject1 = new ArrayList(localLinkedHashMap.values());
        // Links each sorter to the next one; the last keeps the null tie-breaker set in the loop
        // above.
        for (int i = 0; i < ((List)localObject1).size() - 1; i++) {
          localTieBreakingRowSorter2 = (TieBreakingRowSorter)((List)localObject1)
            .get(i);
          ((TieBreakingRowSorter)localTieBreakingRowSorter2)
            .setTieBreaker((TieBreakingRowSorter)((List)localObject1)
            .get(i + 1));
        }

        if ((str != null) && (localByte2 != null))
          hasColumnFlag(str, localByte2.byteValue());
      }
      catch (Throwable localThrowable) {
        localThrowable.printStackTrace();
      }
    }
    this.gTableModel.unlock();
  }

  /**
   * Reads a fixed layout of up to three keys: [key0, order0, key1, order1, key2, order2].
   * Positions 2 to 5 are read without a size check, so shorter lists raise an exception that is
   * caught and printed. A second or third key that is null or already used is skipped, and the
   * remaining one is chained directly. Example: [A, 1, null, 0, C, 2] sorts by A and breaks ties
   * by C.
   */
  public void applySortOrder(List paramList) {
    this.gTableModel.lock();
    synchronized (this) {
      try {
        getColumnModel2().setSortList(paramList);
        if ((paramList == null) || (paramList.size() == 0) || (paramList.get(0) == null)) {
          this.gTableModel.unlock();
          return;
        }

        Object localObject1 = paramList.get(0);

        LinkedList localLinkedList = 
          new LinkedList();
        String str = (String)localObject1;

        localLinkedList.add(str);
        TieBreakingRowSorter localTieBreakingRowSorter1 = 
          (TieBreakingRowSorter)
          getColumnController().getSorter(str);
        // Without a sorter for the first key nothing is sorted, but the list was already stored
        // above.
        if (localTieBreakingRowSorter1 == null) {
          this.gTableModel.unlock();
          return;
        }

        Byte localByte = (Byte)paramList.get(1);

        // The first sorter gets no key or order here; its order reaches the row controller through
        // hasColumnFlag.
        localTieBreakingRowSorter1.setTieBreaker(null);

        TieBreakingRowSorter localTieBreakingRowSorter2 = localTieBreakingRowSorter1;
        TieBreakingRowSorter localTieBreakingRowSorter3 = localTieBreakingRowSorter1;
        TieBreakingRowSorter localTieBreakingRowSorter4;
        Object localObject2 = paramList.get(2);
        if ((localObject2 != null) && (!localLinkedList.contains(localObject2))) {
          localLinkedList.add(localObject2);
          localTieBreakingRowSorter4 = 
            (TieBreakingRowSorter)
            getColumnController().getSorter((
            String)localObject2);

          // The second key needs a sorter; a missing one fails on this call and the exception is
          // caught below, so no sort is run.
          localTieBreakingRowSorter4.setColumnKey((
            String)localObject2);
          localTieBreakingRowSorter4
            .setOrder((Byte)paramList.get(3));

          localTieBreakingRowSorter4.setTieBreaker(null);

          localTieBreakingRowSorter1.setTieBreaker(localTieBreakingRowSorter4);
          localTieBreakingRowSorter3 = localTieBreakingRowSorter4;
        }

        localObject2 = paramList.get(4);
        if ((localObject2 != null) && (!localLinkedList.contains(localObject2))) {
          localTieBreakingRowSorter4 = 
            (TieBreakingRowSorter)
            getColumnController().getSorter((
            String)localObject2);

          localTieBreakingRowSorter4.setColumnKey((
            String)localObject2);
          localTieBreakingRowSorter4
            .setOrder((Byte)paramList.get(5));

          localTieBreakingRowSorter4.setTieBreaker(null);

          // Attached to the last sorter in the chain, which is the first one when the second key
          // was skipped.
          localTieBreakingRowSorter3.setTieBreaker(localTieBreakingRowSorter4);
        }

        hasColumnFlag(str, localByte.byteValue());
      }
      catch (Throwable localThrowable) {
        localThrowable.printStackTrace();
      }
    }
    this.gTableModel.unlock();
  }

  @Override
  public void updateLayout()
  {
    // Paired with the restore inside refresh(false, true) below.
    saveSelection();
    this.rowController.updateLayout();

    getTableHeader().repaint();

    refresh(false, true);
  }

  /**
   * A null comparator gives a null sorter, which the controller stores; the boolean it returns
   * enables or disables that column in the sort menu.
   */
  public void setColumnComparator(String paramString, Comparator paramComparator) {
    boolean bool = 
      this.columnController.setSorter(paramString, createColumnSorter(paramComparator));
    if (this.popupManager == null)
      return;

    AbstractMenuEntry localAbstractMenuEntry = 
      this.popupManager.findItem(SortMenu.class);

    if (localAbstractMenuEntry == null)
      return;
    localAbstractMenuEntry.setColumnEnabled(paramString, bool);
  }

  public boolean isSortOnClickEnabled() {
    return this.sortOnClickEnabled;
  }

  @Override
  public void setSortingEnabled(boolean paramBoolean) {
    this.sortOnClickEnabled = false;
  }

  protected ColumnSorter createColumnSorter(Comparator paramComparator) {
    // A TieBreakingRowSorter is the only sorter type sort and applySortOrder can chain, since they
    // cast to it.
    return paramComparator == null ? null : new TieBreakingRowSorter(this.gTableModel, paramComparator);
  }

  @Override
  public CellStyle getFormatSettings() {
    return this.gTableView;
  }

  @Override
  public void setColumnWidth(int paramInt1, int paramInt2) {
    if (paramInt1 == paramInt2) {
      return;
    }
    this.rowController.move(paramInt1, paramInt2);

    // Column -1 means all columns and type 0 is an update, repainting the whole row at each of the
    // two indexes.
    tableChanged(new TableModelEvent(getModel(), paramInt1, paramInt1, -1, 0));
    tableChanged(new TableModelEvent(getModel(), paramInt2, paramInt2, -1, 0));
  }

  public List getSortedList() {
    return getColumnModel2().getSortList();
  }

  public List getHeaderGroups()
  {
    return getColumnController().getHeaderGroups();
  }

  public List getColumnEntries()
  {
    return getColumnController().getColumnEntries();
  }

  /**
   * Replaces the row controller's filters; when a filter controller exists, its own filters are
   * merged in first, and listeners then receive the merged array through a queued RowsEvent.
   */
  @Override
  public void setAllColumns(RowFilter[] paramArrayOfRowFilter) {
    this.gTableModel.lock();
    synchronized (this) {
      try {
        saveSelection();

        if (this.filterController != null) {
          paramArrayOfRowFilter = this.filterController.mergeFilters(paramArrayOfRowFilter);
        }
        this.rowController.setFilters(paramArrayOfRowFilter);

        refresh(false, true);

        postRowsEvent(paramArrayOfRowFilter);
      }
      catch (Throwable localThrowable) {
        localThrowable.printStackTrace();
      }
    }
    this.gTableModel.unlock();
  }

  public void addRowFilter(RowFilter paramRowFilter) {
    this.gTableModel.lock();
    synchronized (this) {
      try {
        saveSelection();

        // The filter is added on top of the existing ones; the queued event carries the full
        // resulting filter array.
        this.rowController.addFilter(paramRowFilter);

        refresh(false, true);

        postRowsEvent(this.rowController.getFilters());
      } catch (Throwable localThrowable) {
        localThrowable.printStackTrace();
      }
    }
    this.gTableModel.unlock();
  }

  @Override
  public void removeColumn2(RowFilter paramRowFilter) {
    this.gTableModel.lock();
    synchronized (this) {
      try {
        saveSelection();

        // Removes one filter and reports the remaining filter array in the queued event.
        this.rowController.removeFilter(paramRowFilter);

        refresh(false, true);

        postRowsEvent(this.rowController.getFilters());
      }
      catch (Throwable localThrowable) {
        localThrowable.printStackTrace();
      }
    }

    this.gTableModel.unlock();
  }

  @Override
  public RowFilter[] getAllColumns() {
    return this.rowController.getFilters();
  }

  public void setSelectionBackgroundKey(Object paramObject) {
    this.gTableView.setSelectionBackground(paramObject);
  }

  public void setSelectionForegroundKey(Object paramObject) {
    this.gTableView.setSelectionForeground(paramObject);
  }

  @Override
  public Color getSelectionBackground() {
    // The null test covers calls made by the base constructor before the style store exists.
    if (this.gTableView == null) {
      return super.getSelectionBackground();
    }
    return this.gTableView.getSelectionBackground();
  }

  @Override
  public void setSelectionBackground(Color paramColor) {
    // The base setter runs as well, so the JTable property change still fires and the base value
    // matches.
    super.setSelectionBackground(paramColor);

    if (this.gTableView == null) {
      return;
    }
    this.gTableView.setSelectionBackground(paramColor);
  }

  @Override
  public Color getSelectionForeground() {
    if (this.gTableView == null) {
      return super.getSelectionForeground();
    }
    return this.gTableView.getSelectionForeground();
  }

  @Override
  public void setSelectionForeground(Color paramColor) {
    super.setSelectionForeground(paramColor);

    if (this.gTableView == null) {
      return;
    }
    this.gTableView.setSelectionForeground(paramColor);
  }

  public void setBorderFor(Object paramObject, Border paramBorder)
  {
    this.gTableView.setRowBorder(paramObject, paramBorder);
    refreshRow(paramObject);
  }

  public void setCellBorder(Object paramObject, String paramString, Border paramBorder) {
    this.gTableView.setCellBorder(paramObject, paramString, paramBorder);
    refreshCell(paramObject, paramString);
  }

  public void setCellFont(Object paramObject, String paramString, Font paramFont) {
    this.gTableView.setCellFont(paramObject, paramString, paramFont);
    refreshCell(paramObject, paramString);
  }

  @Override
  public Font getFont()
  {
    if (this.gTableView == null) {
      return super.getFont();
    }
    return this.gTableView.getFont();
  }

  @Override
  public void setFont(Font paramFont)
  {
    // While the base constructor runs, the font goes to JTable; afterwards it is kept only in the
    // style store, which getFont reads, and the row height follows it.
    if (this.gTableView == null)
      super.setFont(paramFont);
    else {
      applyFont(paramFont);
    }
    JTableHeader localJTableHeader = getTableHeader();
    if (localJTableHeader != null) {
      // The header is invalidated and revalidated so its layout is recomputed after the font
      // change.
      localJTableHeader.invalidate();
      localJTableHeader.revalidate();
    }
  }

  private void applyFont(Font paramFont) {
    this.gTableView.setFont(paramFont);
    // Row height is the font's line height plus 2 pixels. Example: a font whose metrics report a
    // height of 15 gives 17-pixel rows.
    int i = getFontMetrics(paramFont).getHeight() + 2;
    setRowHeight(i);

    // Font changes affect every row, so all rows are repainted with the selection saved and
    // restored.
    clearAllSelection();
  }

  public void setCellInt(Object paramObject, String paramString, int paramInt) {
    this.gTableView.setCellInt(paramObject, paramString, paramInt);
    refreshCell(paramObject, paramString);
  }

  public void setRowSpacing(int paramInt) {
    this.gTableView.setRowSpacing(paramInt);

    clearAllSelection();
  }

  public void setCellValue(Object paramObject1, String paramString, Object paramObject2) {
    this.gTableView.setCellValue(paramObject1, paramString, paramObject2);
    refreshCell(paramObject1, paramString);
  }

  @Override
  public void removeRow2(Object paramObject) {
    this.gTableView.removeRow(paramObject);

    clearAllSelection();
  }

  public void setCellObject(Object paramObject1, String paramString, Object paramObject2) {
    this.gTableView.setCellObject(paramObject1, paramString, paramObject2);
    refreshCell(paramObject1, paramString);
  }

  @Override
  public void addRow(Object paramObject) {
    this.gTableView.addRow(paramObject);

    clearAllSelection();
  }

  public void setColumnInt(String paramString, int paramInt) {
    this.gTableView.setColumnInt(paramString, paramInt);
    refreshColumn(paramString);
  }

  public void setRowInt(Object paramObject, int paramInt) {
    this.gTableView.setRowInt(paramObject, paramInt);
    refreshRow(paramObject);
  }

  public void setColumnFont(String paramString, Font paramFont) {
    this.gTableView.setColumnFont(paramString, paramFont);
    refreshColumn(paramString);
  }

  public void setRowFont(Object paramObject, Font paramFont) {
    this.gTableView.setRowFont(paramObject, paramFont);
    refreshRow(paramObject);
  }

  public void setColumnBorder(String paramString, Border paramBorder) {
    this.gTableView.setColumnBorder(paramString, paramBorder);
    refreshColumn(paramString);
  }

  public void setColumnObject(String paramString, Object paramObject) {
    this.gTableView.setColumnObject(paramString, paramObject);
    refreshColumn(paramString);
  }

  public void setRowObject(Object paramObject1, Object paramObject2) {
    this.gTableView.setRowObject(paramObject1, paramObject2);
    refreshRow(paramObject1);
  }

  public void setColumnValueObject(String paramString, Object paramObject) {
    this.gTableView.setColumnValueObject(paramString, paramObject);
    refreshColumn(paramString);
  }

  public void setRowRenderer(Object paramObject1, Object paramObject2) {
    this.gTableView.setRowRenderer(paramObject1, paramObject2);
    refreshRow(paramObject1);
  }

  public void setDefaultFormat(Format paramFormat) {
    this.gTableView.setDefaultFormat(paramFormat);
  }

  @Override
  public void setColumnFormat(String paramString, Format paramFormat) {
    this.gTableView.setColumnFormat(paramString, paramFormat);

    refreshColumn(paramString);

    // In extended mode a format option is added to the settings menu unless the options are null
    // or already include "Format"; getColumnOptions returns an empty list without a popup manager,
    // so the option is installed then.
    if (Constants.isExtendedMode()) {
      Collection localCollection = getColumnOptions();
      if ((localCollection == null) || (localCollection.contains("Format"))) {
        return;
      }
      TableFactory.installFormatOption(this);
    }
  }

  public void setRowFormat(Object paramObject, Format paramFormat) {
    this.gTableView.setRowFormat(paramObject, paramFormat);

    refreshRow(paramObject);
  }

  public void setCellFormat(Object paramObject, String paramString, Format paramFormat) {
    this.gTableView.setCellFormat(paramObject, paramString, paramFormat);

    refreshCell(paramObject, paramString);
  }

  public void setColumnRenderer(String paramString, CellValueRenderer paramCellValueRenderer) {
    this.gTableView.setColumnRenderer(paramString, paramCellValueRenderer);

    refreshColumn(paramString);
  }

  public void setRowCellRenderer(Object paramObject, CellValueRenderer paramCellValueRenderer) {
    this.gTableView.setRowCellRenderer(paramObject, paramCellValueRenderer);

    refreshRow(paramObject);
  }

  public void setCellRenderer(Object paramObject, String paramString, CellValueRenderer paramCellValueRenderer) {
    this.gTableView.setCellRenderer(paramObject, paramString, paramCellValueRenderer);

    refreshCell(paramObject, paramString);
  }

  public void setDefaultRenderer(CellValueRenderer paramCellValueRenderer) {
    this.gTableView.setDefaultRenderer(paramCellValueRenderer);

    clearAllSelection();
  }

  /**
   * Looks up a renderer by row key and column key: the view row gives the key through the row
   * controller and the view column goes through its model index to the column key. When either key
   * is missing or the style store has no renderer, JTable's class-based renderer is used.
   */
  @Override
  public TableCellRenderer getCellRenderer(int paramInt1, int paramInt2)
  {
    Object localObject1 = this.rowController.getRowKey(paramInt1);

    if (localObject1 == null) {
      return super.getCellRenderer(paramInt1, paramInt2);
    }
    String str = 
      this.columnController.getColumnKey(
      convertColumnIndexToModel(paramInt2));

    if (str == null) {
      return super.getCellRenderer(paramInt1, paramInt2);
    }

    CellValueRenderer localObject2 = this.gTableView.getCellRenderer(localObject1, str);

    if (localObject2 != null) {
      return localObject2;
    }
    return super.getCellRenderer(paramInt1, paramInt2);
  }

  public TableCellRenderer getCellRendererFor(Object paramObject, String paramString)
  {
    return this.gTableView.getCellRenderer(paramObject, paramString);
  }

  /**
   * The event covers rows 0 to Integer.MAX_VALUE, which JTable reads as every row to the end,
   * limited to the column's model index; hidden columns are not repainted.
   */
  public void refreshColumn(String paramString) {
    int i = this.columnController.getModelIndex(paramString);

    if (i == -1) {
      return;
    }
    TableModelEvent localTableModelEvent = 
      new TableModelEvent(this.gTableModel, 0, 
      2147483647, i, 0);

    if (this.columnController.isColumnVisible(paramString))
      dispatchEvent(localTableModelEvent);
  }

  public void refreshRow(Object paramObject)
  {
    refreshRowCell(this.rowController.indexOfKey(paramObject), paramObject);
  }

  protected void refreshRowCell(int paramInt, Object paramObject) {
    // Nothing is repainted when the key has no view row, for example because a filter hides it.
    if ((paramInt == -1) || (!this.rowController.containsKey(paramObject))) {
      return;
    }
    dispatchEvent(new TableModelEvent(this.gTableModel, paramInt, paramInt, -1, 0));
  }

  protected void fireHeaderChanged()
  {
    // A first row of -1 is TableModelEvent.HEADER_ROW, so JTable treats this as a structure
    // change; it goes straight to the base without a selection snapshot.
    dispatchEvent(new TableModelEvent(this.gTableModel, -1, -1, -1, 0));
  }

  public void dispatchEvent(TableModelEvent paramTableModelEvent)
  {
    // Every event sent through here is already in view rows and skips this class's tableChanged
    // override.
    notifyTableChanged(paramTableModelEvent);
  }

  protected void refreshCell(Object paramObject, String paramString) {
    int i = this.columnController.getModelIndex(paramString);
    if (i == -1) {
      return;
    }
    int j = this.rowController.indexOfKey(paramObject);

    // Skips hidden columns and rows that are absent from the view.
    if ((!this.columnController.isColumnVisible(paramString)) || (j == -1) || 
      (!this.rowController.containsKey(paramObject))) {
      return;
    }
    dispatchEvent(new TableModelEvent(this.gTableModel, j, j, i, 0));
  }

  public void fireRowsChanged(int paramInt1, int paramInt2)
  {
    dispatchEvent(new TableModelEvent(this.gTableModel, paramInt1, paramInt2, -1, 0));
  }

  @Override
  public void clearAllSelection()
  {
    refresh(true, true);
  }

  /**
   * The first flag takes a new snapshot and the second restores one. Callers that already called
   * saveSelection pass (false, true) so the count returns to where it was; a full repaint of all
   * rows happens in between.
   */
  public void refresh(boolean paramBoolean1, boolean paramBoolean2) {
    if (paramBoolean1)
      saveSelection();
    dispatchEvent(new TableModelEvent(this.gTableModel, 0, 2147483647, -1, 0));
    if (paramBoolean2)
      restoreSelection();
  }

  protected void fireStructureChanged()
  {
    // JTable clears the selection on a structure change, so the snapshot around the event lets the
    // selection come back by key.
    saveSelection();
    dispatchEvent(this.tableStructureChanged);
    restoreSelection();
  }

  public void removeRow(int paramInt)
  {
    this.rowController.remove(paramInt);
    tableChanged(new TableModelEvent(getModel(), paramInt, 
      paramInt, -1, -1));
  }

  @Override
  public int getRowCount()
  {
    // A count of view rows, so rows hidden by filters are not counted; while the controller is
    // null this is 0.
    if (this.rowController == null) {
      return 0;
    }
    return this.rowController.getRowCount();
  }

  @Override
  public Object getValueAt(int paramInt1, int paramInt2) {
    // Rows go through the row controller's mapping while columns use JTable's view-to-model column
    // mapping.
    return 
      getModel().getValueAt(
      this.rowController.convertRowIndexToModel(paramInt1), 
      convertColumnIndexToModel(paramInt2));
  }

  public String getColumnKeyAt(int paramInt) {
    return (String)getColumnModel().getColumn(paramInt)
      .getIdentifier();
  }

  /**
   * The insert event uses the view row index of the key.
   */
  private boolean insertRowAt(int paramInt, Object paramObject) {
    // Returns false when the controller refuses the insertion.
    if (!this.rowController.insertRow(paramInt, paramObject)) {
      return false;
    }
    // The reported row is looked up from the key after insertion instead of taken from the
    // argument.
    int i = this.rowController.indexOfKey(paramObject);

    tableChanged(new TableModelEvent(this.gTableModel, i, i, -1, 1));

    return true;
  }

  /**
   * Moves a row, identified by its key, to a view index: removes it at its current place, then
   * inserts it at the target, which counts positions after the removal. Returns false when the key
   * is absent or already at that index. Only the insert event is sent.
   */
  public boolean relocateRow(int paramInt, Object paramObject)
  {
    int i = this.rowController.indexOfKey(paramObject);
    if ((i == -1) || (i == paramInt)) {
      return false;
    }
    this.rowController.remove(i);

    return insertRowAt(paramInt, paramObject);
  }

  @Override
  public void setGroup(ColumnGroup paramColumnGroup, String paramString)
  {
    // The group learns its table before the drawing controller stores it under the given key.
    paramColumnGroup.setTable(this);

    this.drawingController.addGroup(paramColumnGroup, paramString);
  }

  public int getColumnIndexByName(String paramString) {
    return getColumnModel().getColumnIndex(paramString);
  }

  public void setColumnPopupEnabled(String paramString, boolean paramBoolean) {
    if (this.popupManager == null) {
      return;
    }
    AbstractMenuEntry localAbstractMenuEntry = 
      this.popupManager.findItem(HideMenuItem.class);

    // The hide entry is created on first use and looked up again, because getMenuItem's return
    // value is not used.
    if (localAbstractMenuEntry == null) {
      this.popupManager.getMenuItem(HideMenuItem.class);
      localAbstractMenuEntry = this.popupManager.findItem(HideMenuItem.class);
    }
    if (localAbstractMenuEntry != null)
      localAbstractMenuEntry.setColumnEnabled(paramString, paramBoolean);
  }

  public void setColumnMenuEnabled(String paramString, boolean paramBoolean) {
    if (this.popupManager == null) {
      return;
    }
    AbstractMenuEntry localAbstractMenuEntry = 
      this.popupManager.findItem(KeyValueMenuItem.class);

    if (localAbstractMenuEntry != null)
      localAbstractMenuEntry.setColumnEnabled(paramString, paramBoolean);
  }

  public void setCopyToExcelEnabled(boolean paramBoolean) {
    this.copyToExcelEnabled = paramBoolean;

    // Installs or removes the copy adapter to match the flag.
    if (paramBoolean) {
      this.excelAdapter.install(this);
    }
    else this.excelAdapter.uninstall();

  }

  public void setColumnFilter(String paramString, boolean paramBoolean, Comparator paramComparator)
  {
    // Creates the filter controller if needed and adds the quick filter menu entry to the popup
    // the first time a column filter is set.
    this.filterController = getFilterController();

    if ((this.popupManager != null) && 
      (this.popupManager
      .findItem(QuickFilterMenuItem.class) == null)) {
      this.popupManager.getMenuItem(QuickFilterMenuItem.class);
    }
    this.filterController.setColumnFilter(paramString, paramBoolean, paramComparator);
  }

  @Override
  public void setSortable(boolean paramBoolean)
  {
    this.excelAdapter.setSortable(paramBoolean);
  }

  @Override
  public void setSelectionListener(RowChangeFilter paramRowChangeFilter)
  {
    // RowData listeners go to the front so the row controller answers before other listeners.
    if ((paramRowChangeFilter instanceof RowData))
      this.gTableModelListeners.add(0, paramRowChangeFilter);
    else
      this.gTableModelListeners.add(paramRowChangeFilter);
  }

  @Override
  public void removeRowChangeFilter(RowChangeFilter paramRowChangeFilter)
  {
    this.gTableModelListeners.remove(paramRowChangeFilter);
  }

  /**
   * Synchronized on this table, the same monitor the sort and filter methods hold. Every path
   * starts with saveSelection and reaches exactly one restoreSelection through either
   * refresh(false, true) or the explicit restore calls. Only TableModelChange events are
   * translated; their type decides the path: 1 insert, -1 delete, otherwise an update of whole
   * rows or of one column.
   */
  @Override
  public synchronized void tableChanged(TableModelEvent paramTableModelEvent) {
    // Events during base construction are dropped; the constructor replays the model's rows
    // afterwards.
    if (!this.initialized) {
      return;
    }
    try
    {
      saveSelection();

      if (!(paramTableModelEvent instanceof TableModelChange)) {
        // Plain TableModelEvents already use view rows, so they go to JTable as they are.
        dispatchEvent(paramTableModelEvent);
      } else {
        int i = 0;
        TableModelChange localTableModelChange = (TableModelChange)paramTableModelEvent;
        RowRange localRowRange;
        int k;
        int m;
        // A change whose first row is -1 only goes to the listeners through notifyRowsAdded, whose
        // result is not used here.
        if ((localTableModelChange == null) || (localTableModelChange.getFirstRow() == -1)) {
          notifyRowsAdded(localTableModelChange);
        } else {
          int j = localTableModelChange.getType();
          if (j == 1) {
            // If any listener claims the insert, the whole table is repainted instead of applying
            // the change row by row.
            if (notifyRowsUpdated(localTableModelChange)) {
              refresh(false, true);
              return;
            }
            // The row controller receives the copy so it can rewrite it in view terms before
            // dispatch.
            this.fireToJTableEvent.copyFrom(localTableModelChange);
            this.rowController.applyChange(this.fireToJTableEvent);
          }
          else if (j == -1) {
            // The first and last model rows are kept because applyRemoval may change the event,
            // and the listeners should see the original range.
            k = localTableModelChange.getFirstRow();
            m = localTableModelChange.getLastRow();

            localRowRange = this.rowController.applyRemoval(localTableModelChange);

            if (localRowRange == null) {
              // A null range is handled by repainting everything without restoring here; the
              // restore at the end of the method balances the count.
              refresh(false, false);
            } else {
              localTableModelChange.setFirstRow(k);
              localTableModelChange.setLastRow(m);

              if (notifyRowsRemoved(localTableModelChange)) {
                refresh(false, true);
                return;
              }
              this.fireToJTableEvent.copyFrom(localTableModelChange);
              // JTable receives the removed range in view rows reported by the row controller, not
              // the model rows.
              this.fireToJTableEvent.setFirstRow(localRowRange.min);
              this.fireToJTableEvent.setLastRow(localRowRange.max);

              dispatchEvent(this.fireToJTableEvent);

              // Listeners to RowsDeleted get an array of the model change and the view range.
              firePropertyChange("RowsDeleted", null, new Object[] { localTableModelChange, localRowRange });
            }
          }
          else if (localTableModelChange.getColumn() == -1) {
            // An update reaching past the current view row count is treated as an append and is
            // only passed to the listeners.
            if (isAppendEvent(localTableModelChange)) {
              notifyRowsReordered(localTableModelChange);
            } else {
              if (notifyRowsStructure(localTableModelChange)) {
                refresh(false, true);
                return;
              }
              this.fireToJTableEvent.copyFrom(localTableModelChange);
              this.rowController.applyChange(this.fireToJTableEvent);
            }
          } else {
            if (notifyCellsChanged(localTableModelChange)) {
              refresh(false, true);
              return;
            }
            this.fireToJTableEvent.copyFrom(localTableModelChange);
            this.rowController.applyChange(this.fireToJTableEvent);
            // For a single-column update whose rows all lie outside the visible area, nothing is
            // dispatched; the selection is restored and the method returns.
            if (!rowsInViewport(localTableModelChange)) {
              restoreSelection();
              return;
            }
          }
        }
        // Dispatch is skipped only when the change's column is visible and none of its keys is in
        // the view; a hidden column or any key present in the view sends the event.
        if (!isVisibleChange(localTableModelChange))
          dispatchEvent(this.fireToJTableEvent);
      }
      restoreSelection();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  protected boolean isAppendEvent(TableModelChange paramTableModelChange) {
    // Example: with 10 view rows, a change ending at row 10 or beyond counts as an append.
    return paramTableModelChange.getLastRow() >= getRowCount();
  }

  private boolean isVisibleChange(TableModelChange paramTableModelChange) {
    if (!isColumnVisibleFor(paramTableModelChange)) {
      return false;
    }

    if (!allRowsRemoved(paramTableModelChange)) {
      return false;
    }

    return true;
  }

  private boolean isColumnVisibleFor(TableModelChange paramTableModelChange) {
    int i = paramTableModelChange.getColumn();
    if (i == -1) {
      return true;
    }

    return this.columnController.isModelColumnVisible(i);
  }

  /**
   * Counts keys with no view row; true when every key is missing, which includes an empty key
   * list.
   */
  private boolean allRowsRemoved(TableModelChange paramTableModelChange) {
    List localList = paramTableModelChange.getKeyList();
    int i = 0;

    for (int j = localList.size() - 1; j >= 0; j--) {
      int k = this.rowController.indexOfKey(localList.get(j));
      if (k == -1) {
        i++;
      }
    }
    return i == localList.size();
  }

  /**
   * True when the view rows of the change's keys overlap the visible area. The visible rows come
   * from the visible rectangle divided by the uniform row height. Example: visible y from 200 to
   * 400 with 20-pixel rows gives rows 10 to 20, so keys at rows 25 and 30 give false. When no key
   * has a view row, the maximum stays Integer.MIN_VALUE and the result is false.
   */
  private boolean rowsInViewport(TableModelChange paramTableModelChange)
  {
    List localList = paramTableModelChange.getKeyList();
    int j = Integer.MIN_VALUE;
    int k = Integer.MAX_VALUE;
    int i = -1;
    for (int m = 0; m < localList.size(); m++) {
      int n = this.rowController.indexOfKey(localList.get(m));
      if (n == -1) {
        continue;
      }

      if (j < n) {
        j = n;
      }

      if (k > n) {
        k = n;
      }
    }

    Rectangle localRectangle = getVisibleRect();

    int i1 = getRowHeight();

    int i2 = (int)localRectangle.getMinY();
    int i3 = (int)localRectangle.getMaxY();

    int i4 = i2 == 0 ? 0 : i2 / i1;
    int i5 = i3 == 0 ? 0 : i3 / i1;
    if ((j < i4) || (k > i5)) {
      return false;
    }
    return true;
  }

  protected void setModelSuper(TableModel paramTableModel) {
    // Exposes the JTable setModel without this class's reset and row replay.
    super.setModel(paramTableModel);
  }

  @Override
  public void setModel(TableModel paramTableModel) {
    // For a new keyed model, the row controller drops its rows and is rebound to the model with
    // fresh events before the base setModel moves the table's listener.
    if ((getColumnModel2() != null) && 
      (this.dataModel != paramTableModel) && 
      ((paramTableModel instanceof KeyedTableModel))) {
      getColumnModel2().rows.clear();
      getColumnModel2().gTableModel = ((KeyedTableModel)paramTableModel);
      getColumnModel2().tableEvent = new TableModelChange(paramTableModel);
      getColumnModel2().headerEvent = new SimpleHeader(paramTableModel);
    }

    super.setModel(paramTableModel);
    // During base construction the row controller is null, so nothing is replayed; an empty model
    // has nothing to replay either.
    if ((paramTableModel.getRowCount() == 0) || (this.rowController == null) || 
      (!(paramTableModel instanceof KeyedTableModel)))
    {
      return;
    }
    KeyedTableModel localKeyedTableModel = (KeyedTableModel)paramTableModel;

    LinkedList localLinkedList1 = new LinkedList();
    LinkedList localLinkedList2 = new LinkedList();

    // announce all existing rows as inserted
    TableModelChange localTableModelChange = new TableModelChange(localKeyedTableModel);
    // Collects each row's key and row map in model order for the replay.
    for (int i = 0; i < paramTableModel.getRowCount(); i++) {
      Object localObject = localKeyedTableModel.getRowKey(i);

      localLinkedList1.add(localObject);
      localLinkedList2.add(localKeyedTableModel.getRowMapByKey(localObject));
    }

    // Column -1 and type 1 make this an insert of every row. Example: a three-row model gives
    // first row 0, last row 2 and three keys.
    localTableModelChange.setColumn(-1);
    localTableModelChange.setFirstRow(0);
    localTableModelChange.setLastRow(paramTableModel.getRowCount() - 1);
    localTableModelChange.setType(1);

    localTableModelChange.getKeyList().addAll(localLinkedList1);
    localTableModelChange.getValueList().addAll(localLinkedList2);

    tableChanged(localTableModelChange);
  }

  protected void fireCellChanged(Object paramObject, int paramInt1, int paramInt2)
  {
    // The last argument is the event type; column -1 covers the whole row, and the event goes
    // straight to JTable.
    notifyTableChanged(
      new TableModelEvent(this.gTableModel, paramInt1, 
      paramInt1, 
      -1, paramInt2));
  }

  /**
   * Each listener's result is ORed with the call written first, so every listener is asked even
   * after one has returned true; the other notify methods below follow the same pattern with a
   * different listener method.
   */
  protected boolean notifyRowsAdded(TableModelChange paramTableModelChange)
  {
    boolean bool = false;

    for (int i = 0; i < this.gTableModelListeners.size(); i++) {
      // Asks each listener's allowsDelete.
      bool = ((RowChangeFilter)this.gTableModelListeners.get(i)).allowsDelete(paramTableModelChange) || bool;
    }
    return bool;
  }

  protected boolean notifyRowsUpdated(TableModelChange paramTableModelChange)
  {
    boolean bool = false;

    for (int i = 0; i < this.gTableModelListeners.size(); i++) {
      // Asks each listener's accepts; a true result makes tableChanged repaint everything instead
      // of applying the insert.
      bool = ((RowChangeFilter)this.gTableModelListeners.get(i)).accepts(paramTableModelChange) || bool;
    }
    return bool;
  }

  protected boolean notifyRowsRemoved(TableModelChange paramTableModelChange)
  {
    boolean bool = false;

    for (int i = 0; i < this.gTableModelListeners.size(); i++) {
      // Asks each listener's allowsClear; used for deletions both in tableChanged and in
      // propertyChange.
      bool = ((RowChangeFilter)this.gTableModelListeners.get(i)).allowsClear(paramTableModelChange) || bool;
    }
    return bool;
  }

  protected boolean notifyRowsReordered(TableModelChange paramTableModelChange)
  {
    boolean bool = false;

    for (int i = 0; i < this.gTableModelListeners.size(); i++) {
      // Asks each listener's allowsUpdate; used only for append updates, and its result is not
      // used.
      bool = ((RowChangeFilter)this.gTableModelListeners.get(i)).allowsUpdate(paramTableModelChange) || bool;
    }
    return bool;
  }

  protected boolean notifyRowsStructure(TableModelChange paramTableModelChange)
  {
    boolean bool = false;

    for (int i = 0; i < this.gTableModelListeners.size(); i++) {
      // Asks each listener's allowsSort for whole-row updates.
      bool = ((RowChangeFilter)this.gTableModelListeners.get(i)).allowsSort(paramTableModelChange) || bool;
    }
    return bool;
  }

  protected boolean notifyCellsChanged(TableModelChange paramTableModelChange)
  {
    boolean bool = false;

    for (int i = 0; i < this.gTableModelListeners.size(); i++) {
      // Asks each listener's allowsInsert for single-column updates.
      bool = ((RowChangeFilter)this.gTableModelListeners.get(i)).allowsInsert(paramTableModelChange) || bool;
    }
    return bool;
  }

  /**
   * Repaints one cell given a row key and column key; no value is written to the model. The reused
   * event is sent straight to JTable, and unknown columns or rows outside the view are ignored.
   */
  @Override
  public synchronized void setValueAt2(Object paramObject, String paramString)
  {
    int i = this.columnController.getModelIndex(paramString);

    if (i == -1) {
      return;
    }
    int j = this.rowController.indexOfKey(paramObject);
    if (j == -1) {
      return;
    }
    this.tableEvent.setType(0);
    this.tableEvent.setColumn(i);
    this.tableEvent.setFirstRow(j);
    this.tableEvent.setLastRow(j);

    dispatchEvent(this.tableEvent);
  }

  /**
   * Pairs the i-th element of the column list with the i-th column key; the second list must be at
   * least as long as the first and both must hold strings.
   */
  @Override
  public List getSelectedValues()
  {
    List localList1 = getSelectedRowsList();
    List localList2 = getSelectedColumnsList();

    int i = localList1.size();

    ArrayList localArrayList = new ArrayList(i);

    for (int j = 0; j < i; j++) {
      localArrayList.add(new ColumnPair((String)localList1.get(j), 
        (String)localList2.get(j)));
    }

    return localArrayList;
  }

  @Override
  public FilterableTable getColumnRenderer() {
    return this;
  }

  public void setColumnLists(List paramList1, List paramList2)
  {
    // The first list is passed for both of the first two parameters.
    reorderColumns(paramList1, paramList1, paramList2);
  }

  @Override
  public void reorderColumns(List paramList1, List paramList2, List paramList3) {
    // These menu helpers do nothing when the popup manager or its settings menu is absent.
    if (this.popupManager == null)
      return;
    AbstractMenuEntry localAbstractMenuEntry = 
      this.popupManager.findItem(TableSettingsMenu.class);

    if (localAbstractMenuEntry == null)
      return;
    ((TableSettingsMenu)localAbstractMenuEntry)
      .refreshMenus(paramList1, paramList2, paramList3);
  }

  @Override
  public void setColumnValues(String paramString, Object[] paramArrayOfObject)
  {
    if (this.popupManager == null)
      return;
    AbstractMenuEntry localAbstractMenuEntry = 
      this.popupManager.findItem(TableSettingsMenu.class);

    if (localAbstractMenuEntry == null)
      return;
    ((TableSettingsMenu)localAbstractMenuEntry).setValues(paramString, paramArrayOfObject);
  }

  @Override
  public void setColumnValue(String paramString, Object paramObject)
  {
    if (this.popupManager == null)
      return;
    AbstractMenuEntry localAbstractMenuEntry = 
      this.popupManager.findItem(TableSettingsMenu.class);

    if (localAbstractMenuEntry == null)
      return;
    ((TableSettingsMenu)localAbstractMenuEntry).setValue(paramString, paramObject);
  }

  public void notifyMode(byte paramByte)
  {
    if (this.popupManager == null)
      return;
    AbstractMenuEntry localAbstractMenuEntry = 
      this.popupManager.findItem(TableSettingsMenu.class);

    if (localAbstractMenuEntry == null)
      return;
    ((TableSettingsMenu)localAbstractMenuEntry).handleDialogAction(paramByte);
  }

  @Override
  public void setColumnEditor(String paramString, ColumnChangeListener paramColumnChangeListener)
  {
    if (this.popupManager == null)
      return;
    AbstractMenuEntry localObject;
    // Listeners for "Sort" go to the sort menu and every other option name goes to the settings
    // menu.
    if ("Sort".equals(paramString)) {
      localObject = this.popupManager.findItem(SortMenu.class);

      if (localObject == null) {
        return;
      }
      localObject.addChangeListener(paramString, paramColumnChangeListener);
    }
    else
    {
      localObject = this.popupManager.findItem(TableSettingsMenu.class);

      if (localObject == null) {
        return;
      }
      ((TableSettingsMenu)localObject)
        .addChangeListener(paramString, paramColumnChangeListener);
    }
  }

  public void removeColumnOption(String paramString, ColumnChangeListener paramColumnChangeListener) {
    if (this.popupManager == null)
      return;
    AbstractMenuEntry localObject;
    if ("Sort".equals(paramString)) {
      localObject = this.popupManager.findItem(SortMenu.class);

      if (localObject == null) {
        return;
      }
      localObject.removeChangeListener(paramString, paramColumnChangeListener);
    }
    else
    {
      localObject = this.popupManager.findItem(TableSettingsMenu.class);

      if (localObject == null) {
        return;
      }
      ((TableSettingsMenu)localObject)
        .removeChangeListener(paramString, paramColumnChangeListener);
    }
  }

  public Collection getColumnOptions() {
    if (this.popupManager == null) {
      // Without a popup manager or settings menu an empty list is returned, never null.
      return new ArrayList();
    }
    Object localObject = this.popupManager.findItem(TableSettingsMenu.class);

    if (localObject == null) {
      return new ArrayList();
    }
    return ((TableSettingsMenu)localObject).getSettings();
  }

  public void setSeparators(String paramString1, String paramString2, String paramString3, String paramString4) {
    this.sep1 = paramString1; this.sep2 = paramString2; this.sep3 = paramString3; this.sep4 = paramString4;
  }

  /**
   * Writes the visible column identifiers in view order joined by sep2, then sep3, then every
   * known column as key sep1 width joined by sep2. Example with sep1 ':', sep2 ',' and sep3 '|':
   * "A,B|A:80,B:60,C:50". The second part follows the column map's iteration order.
   */
  public void appendColumns(StringBuffer paramStringBuffer)
  {
    TableColumnModel localTableColumnModel = getColumnModel();

    for (int i = 0; i < localTableColumnModel.getColumnCount(); i++) {
      paramStringBuffer.append(
        localTableColumnModel.getColumn(i).getIdentifier().toString());

      if (i != localTableColumnModel.getColumnCount() - 1) {
        paramStringBuffer.append(this.sep2);
      }
    }

    paramStringBuffer.append(this.sep3);

    Map localMap = this.columnController.getColumnMap();
    Iterator localIterator = localMap.keySet().iterator();

    Object localObject = null;
    if (localIterator.hasNext()) {
      localObject = localIterator.next();
    }
    while (localObject != null) {
      paramStringBuffer.append(localObject.toString());
      paramStringBuffer.append(this.sep1);
      paramStringBuffer.append(((TableColumn)localMap.get(localObject)).getWidth());
      if (localIterator.hasNext()) {
        localObject = localIterator.next();
        paramStringBuffer.append(this.sep2);
      } else {
        localObject = null;
      }
    }
  }

  /**
   * Writes key sep1 red sep4 green sep4 blue for each column color, joined by sep2. Example:
   * "A:255;0;0". A null color writes the key and sep1 with nothing after them.
   */
  public void appendColors(StringBuffer paramStringBuffer) {
    Map localMap = this.gTableView.getColumnColors();
    Iterator localIterator = localMap.keySet().iterator();

    Object localObject = null;
    if (localIterator.hasNext()) {
      localObject = localIterator.next();
    }
    while (localObject != null) {
      paramStringBuffer.append(localObject.toString());
      paramStringBuffer.append(this.sep1);
      Color localColor = (Color)localMap.get(localObject);
      if (localColor != null) {
        paramStringBuffer.append(localColor.getRed());
        paramStringBuffer.append(this.sep4);
        paramStringBuffer.append(localColor.getGreen());
        paramStringBuffer.append(this.sep4);
        paramStringBuffer.append(localColor.getBlue());
      }
      if (localIterator.hasNext()) {
        localObject = localIterator.next();
        paramStringBuffer.append(this.sep2);
      } else {
        localObject = null;
      }
    }
  }

  /**
   * Writes font name sep2 style sep2 size. Example: "Dialog,1,12", where style 1 is Font.BOLD.
   */
  public void appendFont(StringBuffer paramStringBuffer) {
    Font localFont = getFont();
    paramStringBuffer.append(localFont.getName());
    paramStringBuffer.append(this.sep2);
    paramStringBuffer.append(String.valueOf(localFont.getStyle()));
    paramStringBuffer.append(this.sep2);
    paramStringBuffer.append(localFont.getSize());
  }

  /**
   * Starts with sep4, then writes key sep1 order sep1 for each pair whose key is not null. A list
   * blanked by clearColumnSort writes only sep4.
   */
  public void appendSorting(StringBuffer paramStringBuffer) {
    List localList = getColumnModel2().getSortList();
    if (localList == null) {
      return;
    }
    Object localObject1 = null;
    Object localObject2 = null;
    paramStringBuffer.append(this.sep4);
    for (int i = 0; i < localList.size() - 1; i++) {
      localObject1 = localList.get(i);
      if (localObject1 != null) {
        i++;
        localObject2 = (Byte)localList.get(i);
        paramStringBuffer.append(localObject1.toString());
        paramStringBuffer.append(this.sep1);
        paramStringBuffer.append(localObject2);
        paramStringBuffer.append(this.sep1);
      }
    }
  }

  /**
   * Empty hook for subclasses; restoreLayout hands the remaining tokens to restoreCustom.
   */
  protected void appendExtras(StringBuffer paramStringBuffer) {
  }

  /**
   * For key/value tables, writes each view row key followed by sep2, in view order.
   */
  public void appendRows(StringBuffer paramStringBuffer) {
    if (isKeyValueTable()) {
      int i = getRowCount();
      RowData localRowData = getColumnModel2();
      for (int j = 0; j < i; j++) {
        paramStringBuffer.append(localRowData.getRowKey(j).toString());
        paramStringBuffer.append(this.sep2);
      }
    }
  }

  /**
   * Writes only formats that are TypedValue of type 1, treated as NumberCellFormatter: key sep2
   * type sep2 minimum fraction digits sep2 maximum fraction digits sep2 grouping flag sep2 fixed
   * flag. A flag is "0" when true and "1" when false; entries are joined by sep1 when more keys
   * follow.
   */
  protected void appendFormats(StringBuffer paramStringBuffer) {
    Map localMap = this.gTableView.getColumnFormats();

    Iterator localIterator = localMap.keySet().iterator();
    while (localIterator.hasNext()) {
      String str = (String)localIterator.next();
      Format localFormat = (Format)localMap.get(str);
      if ((localFormat instanceof TypedValue) && (((TypedValue)localFormat).getType() == 1)) {
        TypedValue localTypedValue = (TypedValue)localFormat;
        paramStringBuffer.append(str);
        paramStringBuffer.append(this.sep2);
        Object localObject;
        switch (localTypedValue.getType()) {
        case 1:
          NumberCellFormatter localNumberCellFormatter = (NumberCellFormatter)localTypedValue;
          localObject = (NumberFormat)localNumberCellFormatter
            .getFormat();
          paramStringBuffer.append(localTypedValue.getType());
          paramStringBuffer.append(this.sep2);
          paramStringBuffer.append(
            ((NumberFormat)localObject)
            .getMinimumFractionDigits());
          paramStringBuffer.append(this.sep2);
          paramStringBuffer.append(
            ((NumberFormat)localObject)
            .getMaximumFractionDigits());
          paramStringBuffer.append(this.sep2);
          paramStringBuffer.append(
            localNumberCellFormatter.isGroupingUsed() ? "0" : 
            "1");
          paramStringBuffer.append(this.sep2);
          paramStringBuffer.append(
            localNumberCellFormatter.isFractionFixed() ? "0" : 
            "1");
        }
        if (localIterator.hasNext()) {
          paramStringBuffer.append(this.sep1);
        }
      }
    }
  }

  /**
   * Section order is columns (which holds its own sep3 between the visible list and the widths),
   * colors, font, sorting, formats, extras and, for key/value tables, rows. restoreLayout reads
   * the sections back in this order.
   */
  @Override
  public String getColumnKey()
  {
    StringBuffer localStringBuffer = new StringBuffer();

    appendColumns(localStringBuffer);

    localStringBuffer.append(this.sep3);

    appendColors(localStringBuffer);

    localStringBuffer.append(this.sep3);

    appendFont(localStringBuffer);

    localStringBuffer.append(this.sep3);

    appendSorting(localStringBuffer);

    localStringBuffer.append(this.sep3);

    appendFormats(localStringBuffer);

    appendExtras(localStringBuffer);

    if (isKeyValueTable()) {
      localStringBuffer.append(this.sep3);
      appendRows(localStringBuffer);
    }

    return localStringBuffer.toString();
  }

  @Override
  public void restoreLayout(String paramString)
  {
    // sections are separated by sep3; delimiters are returned as tokens
    StringTokenizer localStringTokenizer = new StringTokenizer(paramString, this.sep3, true);

    // The first two sections are rebuilt as "visible list sep3 widths" so parseColumnWidths
    // receives them together.
    StringBuilder localStringBuilder = new StringBuilder();
    Object localObject2;
    // A section token is followed by its sep3 token, which is consumed; when the first token is
    // sep3 itself the section was empty and that sep3 already ends it. This equality test only
    // matches when sep3 is one character, because StringTokenizer returns each delimiter character
    // as its own token.
    if (localStringTokenizer.hasMoreTokens()) {
      localObject2 = localStringTokenizer.nextToken();
      if (!((String)localObject2).equals(this.sep3)) {
        localStringBuilder.append((String)localObject2);

        if (localStringTokenizer.hasMoreTokens()) {
          localStringTokenizer.nextToken();
        }
      }
    }
    localStringBuilder.append(this.sep3);
    if (localStringTokenizer.hasMoreTokens()) {
      localObject2 = localStringTokenizer.nextToken();
      if (!((String)localObject2).equals(this.sep3)) {
        localStringBuilder.append((String)localObject2);

        if (localStringTokenizer.hasMoreTokens()) {
          localStringTokenizer.nextToken();
        }
      }
    }
    // Handles an empty visible list too: the string then starts with sep3 and parseColumnWidths
    // skips the list.
    restoreColumnWidths(localStringBuilder.toString());

    Object localObject1 = null;
    if (localStringTokenizer.hasMoreTokens()) {
      localObject2 = localStringTokenizer.nextToken();
      if (!((String)localObject2).equals(this.sep3)) {
        restoreColors((String)localObject2);

        if (localStringTokenizer.hasMoreTokens()) {
          localStringTokenizer.nextToken();
        }
      }
    }
    if (localStringTokenizer.hasMoreTokens()) {
      localObject2 = localStringTokenizer.nextToken();
      if (!((String)localObject2).equals(this.sep3)) {
        restoreFont((String)localObject2);

        if (localStringTokenizer.hasMoreTokens()) {
          localStringTokenizer.nextToken();
        }
      }
    }
    // Errors while restoring the sort are printed so that formats and the following sections are
    // still restored.
    try
    {
      if (localStringTokenizer.hasMoreTokens()) {
        localObject2 = localStringTokenizer.nextToken();
        if (!((String)localObject2).equals(this.sep3)) {
          restoreSorting((String)localObject2);

          if (localStringTokenizer.hasMoreTokens()) {
            localStringTokenizer.nextToken();
          }
        }
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    if (localStringTokenizer.hasMoreTokens()) {
      localObject2 = localStringTokenizer.nextToken();
      if (!((String)localObject2).equals(this.sep3)) {
        restoreFormats((String)localObject2);

        if (localStringTokenizer.hasMoreTokens()) {
          localStringTokenizer.nextToken();
        }
      }
    }
    // The base restoreCustom consumes nothing, so for key/value tables restoreRows reads the next
    // token.
    if (localStringTokenizer.hasMoreTokens()) {
      restoreCustom(localStringTokenizer);
    }

    if ((isKeyValueTable()) && 
      (localStringTokenizer.hasMoreTokens())) {
      restoreRows(localStringTokenizer);
    }

    boolean bool = false;
    for (localObject2 = getParent(); localObject2 != null; 
      localObject2 = ((Container)localObject2).getParent()) {
      if ((localObject2 instanceof SplitColumnTable)) {
        bool = true;
        break;
      }
    }
  }

  /**
   * Only the columns section followed by sep3, in the same form getColumnKey starts with.
   */
  public String getColumnLayout()
  {
    StringBuffer localStringBuffer = new StringBuffer();

    appendColumns(localStringBuffer);

    localStringBuffer.append(this.sep3);

    return localStringBuffer.toString();
  }

  /**
   * Takes "visible list sep3 widths" or "sep3 widths". Widths are applied to known columns, every
   * visible column is hidden and the listed keys are shown again in order, so the view order
   * follows the saved list. With the flag true, only keys the controller knows are shown. Example:
   * "A,C|A:80,B:60" sets A to 80 and B to 60 and shows A then C. Returns the width map, or null
   * without changes for null or empty input.
   */
  public Map parseColumnWidths(String paramString, boolean paramBoolean)
  {
    if ((paramString == null) || (paramString.length() == 0)) {
      return null;
    }
    ArrayList localArrayList = new ArrayList();
    String localObject1 = null;
    Object localObject2 = null;

    HashMap localHashMap = new HashMap();

    byte b2 = 0;

    // A leading sep3 means the visible list was empty, so the first token is the widths section.
    if (paramString.startsWith(this.sep3)) {
      paramString = paramString.substring(this.sep3.length());
      b2 = 1;
    }
    StringTokenizer localStringTokenizer = new StringTokenizer(paramString, this.sep3, false);

    if ((b2 == 0) && 
      (localStringTokenizer.hasMoreTokens())) {
      localObject1 = localStringTokenizer.nextToken();
      if (((String)localObject1).length() != 0) {
        StringTokenizer localStringTokenizer2 = new StringTokenizer((String)localObject1, this.sep2, false);

        while (localStringTokenizer2.hasMoreTokens()) {
          localArrayList.add(new String(localStringTokenizer2.nextToken()));
        }
      }
    }

    if (localStringTokenizer.hasMoreTokens()) {
      localObject2 = localStringTokenizer.nextToken();
      if (((String)localObject2).length() != 0) {
        StringTokenizer localObject3 = 
          new StringTokenizer((String)localObject2, this.sep2, false);

        while (((StringTokenizer)localObject3).hasMoreTokens()) {
          String str = ((StringTokenizer)localObject3).nextToken();

          int i = str.indexOf(this.sep1);
          if (i == -1) continue;
          // The value starts one character after sep1.
          localHashMap.put(str.substring(0, i), 
            str.substring(i + 1, 
            str.length()));
        }
      }

    }

    Object localObject3 = this.columnController.getColumnMap();

    Iterator localIterator = localHashMap.keySet().iterator();
    while (localIterator.hasNext())
    {
      Object localObject4 = localIterator.next();

      // A width that is not an integer throws NumberFormatException out of this method; keys
      // unknown to the controller are skipped.
      int i = Integer.valueOf((String)localHashMap.get(localObject4))
        .intValue();

      TableColumn localTableColumn = (TableColumn)((Map)localObject3)
        .get(localObject4);
      if (localTableColumn == null) continue;
      localTableColumn.setWidth(i);
      localTableColumn.setPreferredWidth(i);
    }

    // Hides from the last view column backwards because each hide removes a column and shifts the
    // indexes of those after it.
    for (int j = getColumnModel().getColumnCount() - 1; j >= 0; j--) {
      setColumnHidden((String)getColumnModel().getColumn(j)
        .getIdentifier(), false);
    }

    for (int j = 0; j < localArrayList.size(); j++)
    {
      if (!paramBoolean) {
        setColumnHidden((String)localArrayList.get(j), true);
      }
      else if (((Map)localObject3).get(localArrayList.get(j)) != null) {
        setColumnHidden((String)localArrayList.get(j), true);
      }

    }

    localObject2 = null;
    return localHashMap;
  }

  public Map restoreColumnWidths(String paramString)
  {
    return parseColumnWidths(paramString, false);
  }

  /**
   * Each item is key sep1 red sep4 green sep4 blue. Example: "A:255;128;0" becomes Color(255, 128,
   * 0). A value without sep4 stores a null color for that key. Bad numbers throw
   * NumberFormatException to the caller.
   */
  public void restoreColors(String paramString) {
    if ((paramString == null) || (paramString.length() == 0)) {
      return;
    }
    String str1 = null;

    HashMap localHashMap = new HashMap();

    StringTokenizer localStringTokenizer1 = new StringTokenizer(paramString, this.sep2, false);

    while (localStringTokenizer1.hasMoreTokens()) {
      String str2 = localStringTokenizer1.nextToken();

      int j = str2.indexOf(this.sep1);
      if (j == -1) {
        continue;
      }

      String str3 = str2.substring(0, j);
      str1 = str2.substring(j + 1);

      Color localColor = null;
      int k = str1.indexOf(this.sep4);
      if (k != -1) {
        int m = Integer.parseInt(str1.substring(0, k));
        String str4 = str1.substring(k + 1);
        int i1 = str4.indexOf(this.sep4);
        int n = Integer.parseInt(str4.substring(0, i1));
        int i2 = Integer.parseInt(str4.substring(i1 + 1));
        localColor = new Color(m, n, i2);
      }
      localHashMap.put(str3, localColor);
    }

    Iterator localIterator = localHashMap.keySet().iterator();
    while (localIterator.hasNext()) {
      String str5 = (String)localIterator.next();
      str5 = new String(str5).intern();

      // Writes to the style store directly, without the repaint setColumnColor performs.
      this.gTableView.setColumnColor(str5, (Color)localHashMap.get(str5));
    }
    str1 = null;
  }

  /**
   * Reads name sep2 style sep2 size. Example: "Dialog,0,12" sets a plain 12-point Dialog font and,
   * through setFont, the row height. Input without sep2 throws StringIndexOutOfBoundsException.
   */
  public void restoreFont(String paramString) {
    if ((paramString == null) || (paramString.length() == 0)) {
      return;
    }
    int i = paramString.indexOf(this.sep2);
    String str1 = paramString.substring(0, i);
    String str2 = new String(str1).intern();

    String str3 = paramString.substring(i + 1);
    i = str3.indexOf(this.sep2);
    int j = Integer.parseInt(str3.substring(0, i));

    int k = Integer.parseInt(str3.substring(i + 1));
    setFont(new Font(str2, j, k));

    str3 = null;
    str1 = null;
    str2 = null;
  }

  /**
   * The section starts with sep4, so the first sep4 token holds the key sep1 order pairs. Example:
   * ";A:1:B:2:" becomes [A, 1, B, 2] and is passed to sort. A key with no order after it is
   * dropped, and errors are printed.
   */
  public void restoreSorting(String paramString) {
    try {
      if ((paramString == null) || (paramString.length() == 0)) {
        return;
      }

      StringTokenizer localStringTokenizer2 = new StringTokenizer(paramString, this.sep4, false);

      ArrayList localArrayList = new ArrayList(2);

      String localObject2 = localStringTokenizer2.nextToken();

      StringTokenizer localStringTokenizer1 = 
        new StringTokenizer((String)localObject2, this.sep1, false);

      while (localStringTokenizer1.hasMoreTokens()) {
        String str2 = new String(localStringTokenizer1.nextToken());
        if (!localStringTokenizer1.hasMoreTokens()) {
          break;
        }
        Byte localByte = Byte.valueOf(localStringTokenizer1
          .nextToken());

        localArrayList.add(str2);
        localArrayList.add(localByte);
      }

      if ((localArrayList != null) && (!localArrayList.isEmpty())) {
        sort(localArrayList);
      }
      localObject2 = null;
    }
    catch (Exception localObject1) {
      localObject1.printStackTrace();
    }
  }
  /**
   * Each sep1 entry has six sep2 fields: key, type, minimum and maximum fraction digits, grouping
   * flag and fixed flag. Only type 1 is applied, and only when the column already has a TypedValue
   * format, which ObjectRegistry.create receives together with the new values. An entry with fewer
   * fields throws NoSuchElementException.
   */
  public void restoreFormats(String paramString) {
    if (paramString == null) {
      return;
    }

    StringTokenizer localStringTokenizer1 = new StringTokenizer(paramString, this.sep1, false);

    while (localStringTokenizer1.hasMoreTokens()) {
      String str2 = localStringTokenizer1.nextToken();
      StringTokenizer localStringTokenizer2 = 
        new StringTokenizer(str2, this.sep2, false);

      String str3 = new String(localStringTokenizer2.nextToken());
      String str4 = localStringTokenizer2.nextToken();
      String str5 = localStringTokenizer2.nextToken();
      String str6 = localStringTokenizer2.nextToken();
      String str7 = localStringTokenizer2.nextToken();
      String str8 = localStringTokenizer2.nextToken();

      if (Integer.parseInt(str4) != 1)
        continue;
      Object localObject = 
        getFormatSettings().getColumnFormats().get(str3);
      Object localObject2 = null;
      int i = Integer.parseInt(str5);
      int j = Integer.parseInt(str6);
      // "0" means true, matching appendFormats; note that create receives the fixed flag before
      // the grouping flag.
      boolean bool1 = str7.equals("0");
      boolean bool2 = str8.equals("0");

      if ((localObject != null) && ((localObject instanceof TypedValue)))
        setColumnFormat(str3, 
          (Format)ObjectRegistry.create(
          (TypedValue)localObject, 
          Integer.valueOf(i), 
          Integer.valueOf(j), 
          Boolean.valueOf(bool2), 
          Boolean.valueOf(bool1)));
    }
  }

  protected void restoreCustom(StringTokenizer paramStringTokenizer) {
  }

  /**
   * Splits the next token at the first character of sep2 into row keys, filters and orders the
   * rows with setSortOrder, then lets TableFactory refresh the key/value rows.
   */
  protected void restoreRows(StringTokenizer paramStringTokenizer) {
    if (isKeyValueTable()) {
      setSortOrder(
        PropertyParser.split(
        paramStringTokenizer.nextToken(), 
        this.sep2
        .toCharArray()[0]));

      TableFactory.refreshKeyValueRows(this);
    }
  }

  @Override
  public void setValueAt(Object paramObject, int paramInt1, int paramInt2)
  {
    // Only the row is mapped through the row controller; JTable.setValueAt still maps the column
    // from view to model, and its own row mapping only changes the index when a RowSorter is
    // installed.
    super.setValueAt(paramObject, 
      this.rowController.convertRowIndexToModel(paramInt1), paramInt2);
  }

  @Override
  public boolean isCellEditable(int paramInt1, int paramInt2)
  {
    // A negative row asks about the column's filterability instead; the filter controller is used
    // directly here, so it has to exist already.
    if (paramInt1 < 0) {
      return this.filterController.isFilterable(
        this.columnController.getColumnKey(paramInt2));
    }

    return super.isCellEditable(this.rowController.convertRowIndexToModel(paramInt1), paramInt2);
  }

  /**
   * On the outermost call, marks both selection models as adjusting and records the selected row
   * keys and column identifiers; nested calls only raise the count. When no row is selected it
   * returns before the column set is cleared, so the columns from the previous snapshot stay
   * stored.
   */
  public void saveSelection() {
    // The saved sets serve as the lock, shared with restoreSelection.
    synchronized (this.savedSelectedKeys) {
      if ((this.savedSelectedKeys == null) && (this.savedSelectedColumns == null)) {
        return;
      }
      this.alreadySavedSelection += 1;

      if (this.alreadySavedSelection != 1) {
        return;
      }
      // With both models marked as adjusting, listeners can treat the changes until the restore as
      // one update.
      getSelectionModel().setValueIsAdjusting(true);
      getColumnModel().getSelectionModel().setValueIsAdjusting(true);

      this.savedSelectedKeys.clear();
      ListSelectionModel localListSelectionModel1 = getSelectionModel();
      int j = localListSelectionModel1.getMinSelectionIndex();
      if (j == -1) {
        return;
      }
      int k = localListSelectionModel1.getMaxSelectionIndex();
      // Scans only from the minimum to the maximum selected index and records keys through the row
      // controller.
      for (int m = j; m <= k; m++) {
        if (localListSelectionModel1.isSelectedIndex(m)) {
          this.savedSelectedKeys.add(
            this.rowController.getRowKey(m));
        }
      }

      this.savedSelectedColumns.clear();
      ListSelectionModel localListSelectionModel2 = getColumnModel().getSelectionModel();
      int n = localListSelectionModel2.getMinSelectionIndex();
      if (n == -1) {
        return;
      }
      int i1 = localListSelectionModel2.getMaxSelectionIndex();
      for (int i2 = n; i2 <= i1; i2++)
        if (localListSelectionModel2.isSelectedIndex(i2))
          this.savedSelectedColumns.add(getColumnKeyAt(i2));
    }
  }

  /**
   * On the outermost call, ends the adjusting state and makes the selection equal to the saved
   * keys that are still in the view. Currently selected rows whose keys were saved stay selected
   * and are taken out of the saved set; other selected rows are deselected; the remaining saved
   * keys are then selected at their new view rows. Example: saved {k1, k3} and a sort moves them
   * to rows 4 and 0 while row 1 is selected, so row 1 is deselected and rows 0 and 4 are selected.
   */
  public void restoreSelection()
  {
    synchronized (this.savedSelectedKeys) {
      if ((this.savedSelectedKeys == null) && (this.savedSelectedColumns == null))
        return;
      this.alreadySavedSelection -= 1;
      if (this.alreadySavedSelection != 0) {
        return;
      }
      getSelectionModel().setValueIsAdjusting(false);
      getColumnModel().getSelectionModel().setValueIsAdjusting(false);

      ListSelectionModel localListSelectionModel1 = getSelectionModel();
      int i = -1;
      Object localObject2;
      Iterator localIterator1;
      int j = localListSelectionModel1.getMinSelectionIndex();
      // With nothing selected now, every saved key that still has a view row is selected.
      if (j == -1)
      {
        localIterator1 = this.savedSelectedKeys.iterator();
        while (localIterator1.hasNext()) {
          localObject2 = localIterator1.next();

          int k = this.rowController.indexOfKey(localObject2);
          if (k == -1)
            continue;
          localListSelectionModel1.addSelectionInterval(k, k);
        }
      }
      else
      {
        int m = localListSelectionModel1.getMaxSelectionIndex();
        for (int n = j; n <= m; n++) {
          if (localListSelectionModel1.isSelectedIndex(n)) {
            localObject2 = 
              this.rowController.getRowKey(n);
            if (this.savedSelectedKeys.contains(localObject2))
              this.savedSelectedKeys.remove(localObject2);
            else {
              localListSelectionModel1.removeSelectionInterval(n, n);
            }
          }
        }
        localIterator1 = this.savedSelectedKeys.iterator();
        while (localIterator1.hasNext()) {
          localObject2 = localIterator1.next();
          int k = this.rowController.indexOfKey(localObject2);
          if (k == -1)
            continue;
          localListSelectionModel1.addSelectionInterval(k, k);
        }
      }

      ListSelectionModel localListSelectionModel2 = getColumnModel().getSelectionModel();
      int i1 = -1;

      String localObject1;
      int i2 = localListSelectionModel2.getMinSelectionIndex();
      if (i2 == -1)
      {
        Iterator localIterator2 = this.savedSelectedColumns.iterator();
        while (localIterator2.hasNext()) {
          localObject1 = (String)localIterator2.next();
          // Columns are restored only when visible, by their current view index.
          if (isColumnVisible2(localObject1)) {
            int n = getColumnIndexByName(localObject1);
            localListSelectionModel2.addSelectionInterval(n, n);
          }
        }
      }
      else
      {
        int m = localListSelectionModel2.getMaxSelectionIndex();
        for (int n = i2; n <= m; n++) {
          if (localListSelectionModel2.isSelectedIndex(n)) {
            localObject1 = getColumnKeyAt(n);
            if (this.savedSelectedColumns.contains(localObject1))
              this.savedSelectedColumns.remove(localObject1);
            else {
              localListSelectionModel2.removeSelectionInterval(n, n);
            }
          }
        }

        Iterator iterator = this.savedSelectedColumns.iterator();
        while (iterator.hasNext()) {
          localObject1 = (String)iterator.next();
          if (isColumnVisible2(localObject1)) {
            int n = getColumnIndexByName(localObject1);
            localListSelectionModel2.addSelectionInterval(n, n);
          }
        }
      }
    }
  }

  public void setFilterOptions(String paramString1, String paramString2, String paramString3) {
    if (this.popupManager == null)
      return;
    // For "Sort" the sort menu entry is removed; other option names are updated in the settings
    // menu.
    if ("Sort".equals(paramString1)) {
      this.popupManager.removeItem(SortMenu.class);
    } else {
      AbstractMenuEntry localAbstractMenuEntry = 
        this.popupManager.findItem(TableSettingsMenu.class);

      if (localAbstractMenuEntry == null)
        return;
      ((TableSettingsMenu)localAbstractMenuEntry)
        .updateOption(paramString1, paramString2, paramString3);
    }
  }

  /**
   * Reads the raw value by row key and column key from the model and lets the style store's
   * renderer format it when one exists. The row index passed is the model index and the column
   * index the view index, or -1 when the column model throws for an unknown name.
   */
  public Object getFormattedValue(Object paramObject, String paramString)
  {
    int i = this.gTableModel.getRowIndex(paramObject);

    int j = -1;
    try {
      j = getColumnModel().getColumnIndex(paramString);
    }
    catch (IllegalArgumentException localIllegalArgumentException) {
    }
    Object localObject = this.gTableModel.getCellValue(paramObject, paramString);

    CellValueRenderer localCellValueRenderer = this.gTableView.getCellRenderer(paramObject, paramString);

    if (localCellValueRenderer != null) {
      localObject = localCellValueRenderer.formatValue(localObject, i, j, paramObject, paramString, this);
    }

    return localObject;
  }

  public void setTableView(CellStyle paramFTableView) {
    // The old style store is taken out of the change listeners before it is replaced; the cast
    // requires it to be a RowChangeFilter, and the new store is not added.
    removeRowChangeFilter((RowChangeFilter)this.gTableView);
    this.gTableView = paramFTableView;
  }

  public String getClipboardText() {
    return this.excelAdapter.getClipboardContent().toString();
  }

  public void setPopupClass(Class paramClass)
  {
    if (this.popupManager == null)
      return;
    this.popupManager.removeItem(paramClass);
  }

  public RowData newRowController()
  {
    return createRowController();
  }

  public void setColumnAttributes(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    // Stores two values for one cell, keyed by a string row key, and repaints that cell once.
    this.gTableView.setCellObject(paramString1, paramString2, paramString3);
    this.gTableView.setCellValue(paramString1, paramString2, paramString4);

    refreshCell(paramString1, paramString2);
  }

  /**
   * Parameters are key, title and width, in that order; like addColumnFrom it only registers the
   * column with the controller.
   */
  public TableColumn addColumnWithWidth(String paramString1, String paramString2, int paramInt)
  {
    int i = this.gTableModel.indexOfColumn(paramString1);

    TableColumn localTableColumn = createTableColumn(paramString2, paramString1, i, paramInt);

    this.columnController.addColumn(paramString2, paramString1, localTableColumn, i);

    return localTableColumn;
  }

  @Override
  public void changeSelection(int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2) {
    // Listeners are told after the base class has changed the selection, passing the requested row
    // and column.
    super.changeSelection(paramInt1, paramInt2, paramBoolean1, paramBoolean2);
    notifySelectionListeners(paramInt1, paramInt2);
  }

  private void notifySelectionListeners(int paramInt1, int paramInt2) {
    synchronized (this.changeSelectionListeners) {
      Iterator localIterator = this.changeSelectionListeners.iterator();
      while (localIterator.hasNext()) {
        SelectionListener localSelectionListener = (SelectionListener)localIterator.next();
        localSelectionListener.selectionChanged(this, paramInt1, paramInt2);
      }
    }
  }

  public void addSelectionListener(SelectionListener paramSelectionListener) {
    this.changeSelectionListeners.add(paramSelectionListener);
  }

  public void removeSelectionListener(SelectionListener paramSelectionListener) {
    this.changeSelectionListeners.remove(paramSelectionListener);
  }

  /**
   * Detaches from the model and its property events, destroys the popup manager, controllers,
   * style store, reusable events and adapter, runs the stored Runnables and strips the header's
   * mouse listeners. Most fields are null afterwards, so methods that use them will fail; the
   * table is meant to be discarded.
   */
  @Override
  public void destroy()
  {
    unregisterKeyboardAction(this.escapeKeyStroke);
    this.escapeKeyStroke = null;

    // Uses dataModel, the model the base class holds, to remove this table as its listener.
    this.dataModel.removeTableModelListener(this);

    if (this.gTableModel != null) {
      this.gTableModel.removePropertyChangeListener(KeyedTableModel.propetyNameRemoveRowsStart, this);
      this.gTableModel.removePropertyChangeListener(KeyedTableModel.propetyNameRemoveRowsEnd, this);
      this.gTableModel = null;
    }

    destroyPopupManager();

    if (this.gTableModelListeners != null) {
      this.gTableModelListeners.clear();
      this.gTableModelListeners = null;
    }

    if (this.drawingController != null) {
      this.drawingController.destroy();
      this.drawingController = null;
    }

    if (this.gTableView != null) {
      this.gTableView.destroy();
      this.gTableView = null;
    }

    if (this.rowController != null) {
      this.rowController.destroy();
      this.rowController = null;
    }

    if (this.columnController != null) {
      this.columnController.destroy();
      this.columnController = null;
    }

    if (this.tableEvent != null) {
      this.tableEvent.destroy();
      this.tableEvent = null;
    }

    if (this.fireToJTableEvent != null) {
      this.fireToJTableEvent.destroy();
      this.fireToJTableEvent = null;
    }

    if (this.excelAdapter != null) {
      this.excelAdapter.destroy();
      this.excelAdapter = null;
    }
    this.containerSettings = null;
    this.textSettings = null;
    if (this.filterController != null) {
      this.filterController.destroy();
      this.filterController = null;
    }

    if (this.gTableListeners != null) {
      this.gTableListeners.clear();
      this.gTableListeners = null;
    }

    if (this.savedSelectedKeys != null) {
      this.savedSelectedKeys.clear();
    }
    if (this.savedSelectedColumns != null) {
      this.savedSelectedColumns.clear();
    }
    if (this.changeSelectionListeners != null) {
      this.changeSelectionListeners.clear();
    }
    for (Object localObject = this.listOfRemovableObjects.iterator(); ((Iterator)localObject).hasNext(); ) { Runnable localRunnable = (Runnable)((Iterator)localObject).next();
      localRunnable.run();
    }
    this.listOfRemovableObjects.clear();

    this.listOfRemovableObjects = null;

    // Every mouse listener on the header is removed, including ones added by the look and feel.
    JComponent localJComponent = getTableHeader();
    MouseListener[] localObjects = localJComponent.getMouseListeners();
    MouseListener[] arrayOfMouseListener1;
    int j = (arrayOfMouseListener1 = localObjects).length; for (int i = 0; i < j; i++) { MouseListener localMouseListener = arrayOfMouseListener1[i];
      localJComponent.removeMouseListener(localMouseListener);
    }
    // installHeaderListeners runs again from here and returns at once for a null header.
    setTableHeader(null);
  }

  protected void destroyPopupManager() {
    if (this.popupManager != null) {
      this.popupManager.destroy();
      this.popupManager = null;
    }
  }

  /**
   * Only for key/value tables: keeps just the rows whose LEFT_COL value belongs to the given keys,
   * then moves each key's row to view positions 0, 1, 2 in list order. Example: keys [r5, r2] put
   * r5 on row 0 and r2 on row 1. A key whose move throws IllegalArgumentException is skipped
   * without using up a position.
   */
  @Override
  public void setSortOrder(List paramList)
  {
    if (!isKeyValueTable()) {
      return;
    }
    int j = paramList.size();
    ArrayList localArrayList = new ArrayList(j);
    KeyedTableModel localKeyedTableModel = (KeyedTableModel)getModel();
    for (int i = 0; i < j; i++) {
      localArrayList.add(localKeyedTableModel
        .getCellValue(paramList.get(i), "LEFT_COL"));
    }

    ValueSet[] arrayOfPropertyVector = new ValueSet[1];
    arrayOfPropertyVector[0] = new ValueSet();
    arrayOfPropertyVector[0].setKey("LEFT_COL");
    arrayOfPropertyVector[0].setList(localArrayList);

    // Replaces every existing filter with this single value filter.
    setAllColumns(arrayOfPropertyVector);

    List localList = new LinkedList(paramList);
    j = 0;
    RowData localRowData = getColumnModel2();
    for (int i = 0; i < localList.size(); i++)
      try {
        setColumnWidth(
          localRowData.indexOfKey(localList
          .get(i)), j);

        j++;
      }
      catch (IllegalArgumentException localIllegalArgumentException) {
      }
  }

  /**
   * RowsDeleted repeats the deletion path of tableChanged with the model change and view range
   * carried in the event. At the start of a bulk removal, the selection is cleared and the filter
   * given in the event is removed from the row controller; at the end it is added back.
   */
  @Override
  public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent) {
    String str = paramPropertyChangeEvent.getPropertyName();

    if ("RowsDeleted".equals(str)) {
      Object[] arrayOfObject = (Object[])(Object[])paramPropertyChangeEvent.getNewValue();

      if (arrayOfObject == null) {
        return;
      }
      TableModelChange localObject1 = (TableModelChange)arrayOfObject[0];

      RowRange localRowRange = (RowRange)arrayOfObject[1];
      if ((localObject1 == null) || (localRowRange == null)) {
        return;
      }

      if (notifyRowsRemoved((TableModelChange)localObject1)) {
        refresh(false, true);
        return;
      }

      this.fireToJTableEvent.copyFrom((TableModelChange)localObject1);

      this.fireToJTableEvent.setFirstRow(localRowRange.min);
      this.fireToJTableEvent.setLastRow(localRowRange.max);

      dispatchEvent(this.fireToJTableEvent);
    }
    else if (KeyedTableModel.propetyNameRemoveRowsStart.equals(str)) {
      clearSelection();
      getColumnModel2().removeFilter((RowFilter)paramPropertyChangeEvent.getNewValue());
    }
    else if (KeyedTableModel.propetyNameRemoveRowsEnd.equals(str)) {
      getColumnModel2().addFilter((RowFilter)paramPropertyChangeEvent.getNewValue());
    }
  }

  /**
   * A null color removes the key's entry instead of storing null.
   */
  @Override
  public void setColumnForeground(String paramString, Color paramColor)
  {
    if (paramColor != null) {
      this.headerFilterableColumnBackColors.put(paramString, paramColor);
    } else {
      this.headerFilterableColumnBackColors.remove(paramString);
    }
  }

  public Color getHeaderBackColor(String paramString) {
    if (this.headerFilterableColumnBackColors == null) {
      return null;
    }
    return (Color)this.headerFilterableColumnBackColors.get(paramString);
  }

  @Override
  public void setColumnBackground(String paramString, Color paramColor)
  {
    if (paramColor != null) {
      this.headerFilterableColumnForeColors.put(paramString, paramColor);
    } else {
      this.headerFilterableColumnForeColors.remove(paramString);
    }
  }

  @Override
  public void expandAll() {
    if (this.headerFilterableColumnBackColors != null)
      this.headerFilterableColumnBackColors.clear();
  }

  @Override
  public void collapseAll() {
    if (this.headerFilterableColumnForeColors != null)
      this.headerFilterableColumnForeColors.clear();
  }

  public Color getHeaderForeColor(String paramString)
  {
    if (this.headerFilterableColumnForeColors == null) {
      return null;
    }
    return (Color)this.headerFilterableColumnForeColors.get(paramString);
  }

  public TableMenuHost getPopupManager() {
    return this.popupManager;
  }

  /**
   * An equal manager is kept as it is; any other one causes the current manager to be destroyed
   * before the new one is stored.
   */
  public void setPopupManager(TableMenuHost paramTableMenuHost) {
    TableMenuHost localTableMenuHost = this.popupManager;

    if ((localTableMenuHost == null) || 
      (!localTableMenuHost.equals(paramTableMenuHost))) {
      destroyPopupManager();
      this.popupManager = paramTableMenuHost;
    }
  }

  @Override
  public List getHiddenColumns()
  {
    return getColumnModel2().getHiddenColumns();
  }

  @Override
  public List getVisibleColumns()
  {
    return getColumnModel2().getVisibleColumns();
  }

  @Override
  public void clearSortOrder()
  {
    // Clears only the row selection.
    getSelectionModel().clearSelection();
  }

  @Override
  public Object getCellValue(int paramInt, String paramString) {
    return getValueAt(paramInt, getColumnIndexByName(paramString));
  }

  /**
   * When the filter controller is still null it is created through the lazy getter before the
   * check.
   */
  @Override
  public boolean isColumnVisible(String paramString)
  {
    return this.filterController != null ? 
      this.filterController.isFilterable(paramString) : 
      getFilterController().isFilterable(paramString);
  }

  @Override
  public String getColumnTitle(String paramString)
  {
    return (String)getColumnModel().getColumn(
      getColumnModel().getColumnIndex(paramString)).getHeaderValue();
  }

  @Override
  public void resetColumns() {
    getColumnModel().getSelectionModel().clearSelection();
  }

  @Override
  public void setSelectionInterval(int paramInt1, int paramInt2)
  {
    getSelectionModel().setSelectionInterval(paramInt1, paramInt2);
  }

  @Override
  public Object getRowValue(int paramInt)
  {
    return getColumnModel2().getRowKey(paramInt);
  }

  @Override
  public Format formatValue(Object paramObject, String paramString)
  {
    return getFormatSettings().getFormat(paramObject, paramString);
  }

  @Override
  public void addSelectionInterval(int paramInt1, int paramInt2) {
    getSelectionModel().addSelectionInterval(paramInt1, paramInt2);
  }

  @Override
  public Rectangle getCellBounds(int paramInt, String paramString, boolean paramBoolean)
  {
    return getCellRect(paramInt, getColumnIndexByName(paramString), paramBoolean);
  }

  @Override
  public void setFilter(String paramString1, String paramString2) {
    // Selects the columns between the two named columns, by view index.
    setColumnSelectionInterval(getColumnIndexByName(paramString1), 
      getColumnIndexByName(paramString2));
  }

  @Override
  public TableColumn getColumnAt(int paramInt1, int paramInt2)
  {
    return getColumnModel().getColumn(paramInt2);
  }

  @Override
  public void addColumnListener(int paramInt, TableColumnModelListener paramTableColumnModelListener) {
    TableColumnModel localTableColumnModel = getColumnModel();
    if (localTableColumnModel == null) {
      return;
    }
    localTableColumnModel.addColumnModelListener(paramTableColumnModelListener);
  }

  @Override
  public void removeColumnListener(int paramInt, TableColumnModelListener paramTableColumnModelListener) {
    TableColumnModel localTableColumnModel = getColumnModel();
    if (localTableColumnModel == null) {
      return;
    }
    localTableColumnModel.removeColumnModelListener(paramTableColumnModelListener);
  }

  @Override
  public List getSortedRows(int paramInt)
  {
    return getVisibleIdentifiers();
  }

  @Override
  public List getFilteredRows(int paramInt)
  {
    return getRemovableKeys();
  }

  @Override
  public ColumnSorter getColumnInfo(String paramString, int paramInt)
  {
    return getColumnController().getSorter(paramString);
  }

  @Override
  public int getColumnWidth(String paramString, int paramInt)
  {
    // Returns the column's view index.
    return getColumnIndexByName(paramString);
  }

  @Override
  public void moveColumn2(int paramInt1, int paramInt2, int paramInt3)
  {
    moveColumn(paramInt1, paramInt2);
  }

  @Override
  public List getRowsInRange(int paramInt)
  {
    return getColumns();
  }

  @Override
  public List getAllRows()
  {
    return null;
  }

  @Override
  public List getRowValues(int paramInt) {
    return getColumnKeys();
  }

  @Override
  public void addColumnChangeListener(int paramInt, String paramString, PropertyChangeListener paramPropertyChangeListener)
  {
    addPropertyChangeListener(paramString, paramPropertyChangeListener);
  }

  @Override
  public void removeColumnChangeListener(int paramInt, String paramString, PropertyChangeListener paramPropertyChangeListener)
  {
    removePropertyChangeListener(paramString, paramPropertyChangeListener);
  }

  @Override
  public TableColumn getColumnByName(String paramString, int paramInt) {
    // Removes the named column from the controller and the view and returns it.
    return removeColumnByName(paramString);
  }

  @Override
  public TableColumn findColumn(int paramInt, String paramString)
  {
    return getColumnController().findColumn(paramString);
  }

  @Override
  public void addColumn2(String paramString1, String paramString2, TableColumn paramTableColumn, int paramInt)
  {
  }

  @Override
  public void setColumnRenderer(String paramString, ColumnSorter paramColumnSorter, int paramInt)
  {
    getColumnController().setSorter(paramString, paramColumnSorter);
  }

  @Override
  public boolean isColumnSorted(String paramString, int paramInt)
  {
    return isColumnVisible2(paramString);
  }

  @Override
  public void setColumnOption(String paramString, Object paramObject, int paramInt)
  {
  }

  @Override
  public void refreshTable()
  {
    Window localWindow = SwingUtilities.getWindowAncestor(this);
    String str = getName();
    // Exports through ExcelExport with the window ancestor and the table name, using an empty name
    // when none is set.
    ExcelExport.exportTable(localWindow, this, str == null ? "" : str);
  }

  @Override
  public Font getColumnFont(String paramString)
  {
    return getFont();
  }

  @Override
  public String getColumnName2(int paramInt)
  {
    return null;
  }

  @Override
  public Map getFilters() {
    return getFormatSettings().getColumnColors();
  }

  @Override
  public void removeFilter(String paramString)
  {
    // A null key packs every column. Inside a ToolMarker window with auto-resize mode 2
    // (AUTO_RESIZE_SUBSEQUENT_COLUMNS), the mode is set to off so packed widths stay, the window
    // width is fitted to the header, and mode 2 is set again. A non-null key packs only that
    // column.
    if (paramString == null) {
      Window localWindow = 
        SwingUtilities.getWindowAncestor(this);

      boolean bool = (localWindow != null) && 
        ((localWindow instanceof ToolMarker)) && 
        (getAutoResizeMode() == 2);

      if (bool) {
        setAutoResizeMode(0);
      }
      revalidateTable();

      if (bool) {
        int i = (int)getTableHeader().getPreferredSize().getWidth();

        if (i != localWindow.getSize().width) {
          try
          {
            GraphicsConfiguration localGraphicsConfiguration = 
              localWindow
              .getGraphicsConfiguration();
            DisplayMode localDisplayMode = 
              localGraphicsConfiguration.getDevice()
              .getDisplayMode();

            Rectangle localRectangle = localGraphicsConfiguration
              .getBounds();

            // Room to the right of the window: display width minus the window's offset from the
            // screen's left edge. Example: display 1920 wide, screen x 0 and window x 1200 give
            // 720.
            int j = localDisplayMode.getWidth() - (
              localWindow
              .getX() - (int)localRectangle
              .getX());

            // The header width is capped at that room and kept at least the window's minimum
            // width. Example: header 900 and room 720 give 720, unless the minimum width is
            // larger.
            int k = Math.max(i > j ? j : i, localWindow
              .getMinimumSize().width);

            localWindow.setSize(k, localWindow
              .getSize().height);

            localWindow.repaint();
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
        }
        setAutoResizeMode(2);
      }
    } else {
      packColumn(
        getColumnIndexByName(paramString));
    }
  }

  @Override
  public void firePropertyChange(String paramString, Object paramObject1, Object paramObject2)
  {
    super.firePropertyChange(paramString, paramObject1, paramObject2);
  }

  @Override
  public void setRowHeight(int paramInt1, int paramInt2) {
    // The old height is read first so the "rh" property fires only when the height of that row
    // really changes.
    int i = getRowHeight(paramInt1);
    super.setRowHeight(paramInt1, paramInt2);
    if (i != paramInt2)
      firePropertyChange("rh", null, new RowHeightEvent(paramInt1, paramInt2));
  }

  @Override
  public void applyFilters(List paramList)
  {
    if (this.filterController != null)
      this.filterController.applyFilters(paramList);
  }

  @Override
  public Map getActiveFilters()
  {
    return this.filterController != null ? 
      this.filterController.getActiveFilters() : null;
  }

  @Override
  public TableColumn getColumn(Object paramObject)
  {
    TableColumnModel localTableColumnModel = getColumnModel();
    // Returns null when the column model reports -1 for the identifier.
    int i = localTableColumnModel.getColumnIndex(paramObject);

    if (i == -1) {
      return null;
    }
    return localTableColumnModel.getColumn(i);
  }

  @Override
  public void clearFilters()
  {
    // Prints the table; if neither printing nor preview is available, an error dialog (message
    // type 0) with localized text is shown instead.
    PrintHelper localPrintHelper = new PrintHelper("", 1);
    localPrintHelper.setTitle("");
    if ((!localPrintHelper.isPrintAvailable()) && (!localPrintHelper.isPreviewAvailable())) {
      JOptionPane.showMessageDialog(
        SwingUtilities.getWindowAncestor(this), 
        ResourceBundleRegistry.getString("PRINTING_IS_NOT_AVAILABLE"), 
        ResourceBundleRegistry.getString("ERROR"), 0);

      return;
    }

    localPrintHelper.print(this);
  }

  @Override
  public void resetView()
  {
    // Same availability check as clearFilters, then opens a print preview.
    PrintHelper localPrintHelper = new PrintHelper("", 1);
    localPrintHelper.setTitle("");
    if ((!localPrintHelper.isPrintAvailable()) && (!localPrintHelper.isPreviewAvailable())) {
      JOptionPane.showMessageDialog(
        SwingUtilities.getWindowAncestor(this), 
        ResourceBundleRegistry.getString("PRINTING_IS_NOT_AVAILABLE"), 
        ResourceBundleRegistry.getString("ERROR"), 0);

      return;
    }

    localPrintHelper.printPreview(this);
  }

  @Override
  public String getCellString(int paramInt1, int paramInt2)
  {
    // Returns the column name at the given view column; the row argument is not used.
    return getColumnName(paramInt2);
  }

  @Override
  public FilterableTable getRowRenderer() {
    return this;
  }

  @Override
  public String getCellText(int paramInt1, int paramInt2)
  {
    // The given index is looked up in the controller as a model column index; the row argument is
    // not used.
    return getColumnController().getColumnKey(paramInt2);
  }

  @Override
  public Component getComponent()
  {
    return this;
  }

  @Override
  public JTableHeader getHeaderAt(int paramInt)
  {
    return getTableHeader();
  }

  @Override
  public Component getHeaderComponent()
  {
    // Returns the parent container, which is the viewport when the table sits in a JScrollPane.
    return super.getParent();
  }
}
