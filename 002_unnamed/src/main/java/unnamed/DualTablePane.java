package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.print.Printable;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.ColorFlashRenderer;
import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.ColumnController;
import it.brilevik.gatemarket.gui.ui.table.ColumnSpec;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.FilterListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.SelectionListener;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;
import it.brilevik.gatemarket.gui.ui.table.SecondarySortRowSorter;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;

import test.MessageBundleStrings;
import test.SettingsModel;

/**
 * Scrollable table with a locked set of columns fixed at the left
 */
public class DualTablePane extends JScrollPane implements PrintRequestHandler, SelectionListener {

    public static final byte SETTINGS_DIALOG_OK = 0;

    public static final byte SETTINGS_DIALOG_APPLY = 1;

    public static final byte SETTINGS_DIALOG_TRY = 2;

    public static final byte SETTINGS_DIALOG_CANCEL = 3;

    FilterListener fcl;

    protected GTable gLockedTable;

    protected GTable gScrollableTable;

    public static final String SEP = String.valueOf('\u0001');

    private List listener = new ArrayList();

    private TableSettingsController settingsController;

    public static final int TB_ID_FIX = 0;

    public static final int TB_ID_SCROLL = 1;

    private List disabledColumnsForSettings = new ArrayList();

    private List settingsControllerKeys = new ArrayList();

    private List settingsControllerNames = new ArrayList();

    private List settingscontrollerClassNames = new ArrayList();

    private Map settingsControllerUserSettingsListener = new HashMap();

    private Map settingsObjects = new HashMap();

    private Map settingsObject = new HashMap();

    public DualTablePane(TableModel model,
                         GTable fixedTable,
                         GTable scrollableTable,
                         List disabledColumns) {
        super();
        this.gLockedTable = fixedTable;
        this.gScrollableTable = scrollableTable;
        setDisabledColumnsForSettings(disabledColumns);
        initTables(model);
        copyAdapter = new TableCopyAdapter();
        setCopyEnabled(true);
    }

    public void initSettingsController() {
        createSettingsController();
    }

    public void setCopyEnabled(boolean b) {
        if (b) {
            copyAdapter.install(this);
        } else {
            copyAdapter.uninstall();
        }
    }

    public void addTableListener(DualTableListener listener) {
        this.listener.add(listener);
    }

    public void removeTableListener(DualTableListener listener) {
        this.listener.remove(listener);
    }

    public GTable getLockedTable() {
        return gLockedTable;
    }

    public GTable getScrollableTable() {
        return gScrollableTable;
    }

    public KeyedTableModel getScrollableTableModel() {
        return (KeyedTableModel) gScrollableTable.getModel();
    }

    @Override
    public synchronized void removeKeyListener(KeyListener kl) {
        super.removeKeyListener(kl);
        gScrollableTable.removeKeyListener(kl);
        gLockedTable.removeKeyListener(kl);
    }

    @Override
    public synchronized void removeMouseListener(MouseListener ml) {
        super.removeMouseListener(ml);
        gScrollableTable.removeMouseListener(ml);
        gLockedTable.removeMouseListener(ml);
    }

    @Override
    public synchronized void addMouseListener(MouseListener ml) {
        gScrollableTable.addMouseListener(ml);
        gLockedTable.addMouseListener(ml);
    }

    public synchronized void addMouseListenerToSelf(MouseListener ml) {
        super.addMouseListener(ml);
    }

    @Override
    public synchronized void addKeyListener(KeyListener kl) {
        gScrollableTable.addKeyListener(kl);
        gLockedTable.addKeyListener(kl);
    }

    public void setAutoResizeMode(int mode) {
        gLockedTable.setAutoResizeMode(mode);
        gScrollableTable.setAutoResizeMode(mode);
    }

    protected void initTables(TableModel model) {
        setLayout(new DualTableLayout(this));

        // lock and scrollable tables
        GTable tableSettingsModel = getScrollableTable();
        JMenuItem jm = tableSettingsModel.getSettingsMenuItem();
        jm.removeActionListener(tableSettingsModel.getSettingsMenuItemActionListener());
        tableSettingsModel = getLockedTable();
        JMenuItem jm2 = tableSettingsModel.getSettingsMenuItem();
        jm2.removeActionListener(tableSettingsModel.getSettingsMenuItemActionListener());

        OwnerActionListener pss = new OwnerActionListener(this);
        jm.addActionListener(pss);
        jm2.addActionListener(pss);

        gLockedTable.setModel(model);
        gScrollableTable.setModel(model);

        gScrollableTable.addPropertyChangeListener(
                "rowHeight",
                new RowHeightListener(this));

        installRowSelectionHandler();

        // share the row selection between both tables
        gLockedTable.setSelectionModel(gScrollableTable.getSelectionModel());

        // Merge the locked table's settings into the scrollable table's view and share it
        copyTableSettings();

        setViewportView(gScrollableTable);
        setRowHeaderView(gLockedTable);
        // size the row header to the locked table
        syncRowHeaderSize();
        gLockedTable.getColumnModel().addColumnModelListener(new ColumnModelListener(this));

        setCorner(UPPER_LEFT_CORNER, gLockedTable.getTableHeader());
        int l = gLockedTable.getColumnCount();
        // listen to property changes of the columns of both tables
        PropertyChangeListener pcl = new ColumnWidthListener2(this);

        for (int i = 0; i < l; i++) {
            try {
                String colName = gLockedTable.getColumnInternalName(i);
                gLockedTable.getColumn(colName).addPropertyChangeListener(pcl);
            } catch (Exception e)
            {
                continue;
            }
        }
        l = gScrollableTable.getColumnCount();
        for (int i = 0; i < l; i++) {
            try {
                String colName = gScrollableTable.getColumnInternalName(i);
                gScrollableTable.getColumn(colName).addPropertyChangeListener(pcl);
            } catch (Exception e)
            {
                continue;
            }
        }
        // register listeners on both tables
        installSortListeners();
        gLockedTable.addChangeSelectionListener(this);
        gLockedTable.addKeyListener(new ForwardNavKeyListener(this));
        gScrollableTable.addKeyListener(new BackwardNavKeyListener(this));
        TableDragSelectionListener dragList = new TableDragSelectionListener(this);
        gScrollableTable.addMouseMotionListener(dragList);
        gScrollableTable.addMouseListener(dragList);
        gLockedTable.addMouseMotionListener(dragList);
        gLockedTable.addMouseListener(dragList);
    }

    private void moveFocusLeft(
            GTable src,
            GTable dest,
            KeyEvent ke,
            boolean consume) {
        TableColumnModel cm = src.getColumnModel();
        ListSelectionModel selectionModel = cm.getSelectionModel();
        int index = selectionModel.getLeadSelectionIndex();

        if (index == 0) {
            int l = dest.getColumnCount();
            cm = dest.getColumnModel();
            selectionModel = cm.getSelectionModel();
            index = l - 1;
            selectionModel.setSelectionInterval(index, index);
            dest.requestFocus();
            if (consume) {
                ke.consume();
            }
            return;
        }
    }

    final void moveFocusRight(
            GTable src,
            GTable dest,
            KeyEvent ke,
            boolean consume) {
        TableColumnModel cm = src.getColumnModel();
        ListSelectionModel selectionModel = cm.getSelectionModel();
        int index = selectionModel.getLeadSelectionIndex();
        int l = src.getColumnCount() - 1;
        if (index >= l) {
            cm = dest.getColumnModel();
            selectionModel = cm.getSelectionModel();
            index = 0;
            selectionModel.setSelectionInterval(index, index);
            dest.requestFocus();
            if (consume) {
                ke.consume();
            }
        }
    }

    protected void installRowSelectionHandler() {
        RowController2 tableEventFilter = new RowController2(gScrollableTable);
        addModelListener(tableEventFilter);
    }

    protected void copyTableSettings() {
        TableRenderContext p = gScrollableTable.getViewSettings();
        TableRenderContext l = gLockedTable.getViewSettings();
        p.getCellInts().putAll(l.getCellInts());
        p.getCellBackgrounds().putAll(l.getCellBackgrounds());
        p.getColumnInts().putAll(l.getColumnInts());
        p.getColumnBackgrounds().putAll(l.getColumnBackgrounds());
        p.getColumnFonts().putAll(l.getColumnFonts());
        p.getColumnForegrounds().putAll(l.getColumnForegrounds());
        p.getColumnFormatters().putAll(l.getColumnFormatters());
        p.getColumnRenderers().putAll(l.getColumnRenderers());
        p.getCellFonts().putAll(l.getCellFonts());
        p.getCellForegrounds().putAll(l.getCellForegrounds());
        p.getCellFormats().putAll(l.getCellFormats());
        p.getCellRenderers().putAll(l.getCellRenderers());
        p.getRowInts().putAll(l.getRowInts());
        p.getRowBackgrounds().putAll(l.getRowBackgrounds());
        p.getRowFonts().putAll(l.getRowFonts());
        p.getRowForegrounds().putAll(l.getRowForegrounds());
        p.getRowFormats().putAll(l.getRowFormats());
        p.getRowRenderers().putAll(l.getRowRenderers());

        p.getColorProperties().putAll(l.getColorProperties());
        p.getCellOverrides().putAll(l.getCellOverrides());

        p.setDefaultFont(l.getDefaultFont());
        p.setDefaultAlignment(l.getDefaultAlignment());
        p.setDefaultFormatter(l.getDefaultFormat());
        p.setDefaultCellRenderer(l.getDefaultRenderer());

        // copy generic settings
        if (p instanceof TableSettings
                && l instanceof TableSettings) {
            TableSettings ts = (TableSettings) p;
            ts.copySettings().putAll(((TableSettings) l).copySettings());
        }
        gLockedTable.setGTableViewSettings(p);
    }

    public TableRenderContext getTableView() {
        return gLockedTable.getViewSettings();
    }

    public void setColumnFilter(GTable table,
                                String columnName,
                                Comparator comparator,
                                boolean swap) {
        table.setFilterable(columnName, swap, comparator);
        if (this.fcl == null) {
            fcl = new SortFilterListener(this);
            gScrollableTable.getFilterController().addFilterListener(this.fcl);
            gLockedTable.getFilterController().addFilterListener(fcl);
        }
    }

    protected void syncRowHeaderSize() {
        Dimension d = gLockedTable.getPreferredSize();
        getRowHeader().setSize(d);
        getRowHeader().setPreferredSize(d);
    }

    protected void installSortListeners() {
        // add a table listener to each table

        gScrollableTable.addTableListener(
                new ScrollableTableListener(this));

        gLockedTable.addTableListener(
                new LockedTableListener(this));

    }

    private void fireSelectionChanged(TableFilter[] filters, GTable source) {
        Iterator iter = listener.iterator();
        while (iter.hasNext()) {
            DualTableListener element = (DualTableListener) iter.next();
            element.selectionChanged(source, filters);
        }
    }

    public void addModelListener(GTableModelListener tableModel) {
        gScrollableTable.addGTableModelListener(tableModel);
    }

    public void applyFilters(TableFilter[] filters) {
        gScrollableTable.applyFilter(filters);
    }

    public TableFilter[] getFilters() {
        return gScrollableTable.getAppliedFilters();
    }

    public String getSettingsString() {
        StringBuffer sb = new StringBuffer();
        sb.append(gScrollableTable.getGTableSettings());
        sb.append(SEP);
        gLockedTable.fillGTableColumnSettings(sb);
        return sb.toString();
    }

    public RowController3 getRowController() {
        return gScrollableTable.getRowController();
    }

    public int getRowCount() {
        return gScrollableTable.getRowCount();
    }

    public List getColumnSettings() {
        List list = new ArrayList();
        list.addAll(gScrollableTable.getColumnSettings());
        list.addAll(gLockedTable.getColumnSettings());
        return list;
    }

    public List getColumnFilters() {
        List list = new ArrayList();
        list.addAll(gScrollableTable.getColumnFilters());
        list.addAll(gLockedTable.getColumnFilters());
        return list;
    }

    public void clearTableContents() {
        gScrollableTable.packAllColumns();
        gLockedTable.packAllColumns();
    }

    public void fireRowUpdated(Object rowObject) {
        gScrollableTable.repaintRow(rowObject);
        gLockedTable.repaintRow(rowObject);
    }

    public void clearTableContents2() {
        gScrollableTable.repaintTable();
        gLockedTable.repaintTable();
    }

    public void setHighlightColor(String columnID, Color color) {
        gScrollableTable.setColorProperty(columnID, color);
        gLockedTable.setColorProperty(columnID, color);
    }

    public void setRowHighlight(Object object) {
        gScrollableTable.setDefaultBackground(object);
        gLockedTable.setDefaultBackground(object);
    }

    public void setRowSelectionColor(Object object) {
        gScrollableTable.setDefaultForeground(object);
        gLockedTable.setDefaultForeground(object);
    }

    public void restoreSettingsString(String string) {
        int sepIndex = string.indexOf(SEP);
        if (sepIndex == -1) {
            return;
        }
        String scrollableSettingsString = string.substring(0, sepIndex);
        string = string.substring(sepIndex + 1);
        gScrollableTable.setGTableSettings(scrollableSettingsString);

        String lockedColumnString = string;
        gLockedTable.setGTableColumnSettings(lockedColumnString, true);

        // Test for removed columns:
        // deleting while iterating -> run on copy of list
        List list = new LinkedList(gScrollableTable.getColumnController().getStoredKeys());
        Iterator keyIterator = list.iterator();
        while (keyIterator.hasNext()) {
            Object o = keyIterator.next();
            if (!gScrollableTable.getColumnController().getAvailableKeys().contains(o)) {
                // deleted
                gScrollableTable.getColumnController().removeKey(o);
            }
        }
        syncRowHeaderSize();
    }

    private Map parseSeparatedMap(String string, GTable tab) {
        // Column sizing in parts
        StringBuffer sb2 = new StringBuffer();
        StringTokenizer tokenizer = new StringTokenizer(string, tab.sep3, true);

        if (tokenizer.hasMoreTokens()) {
            String t = tokenizer.nextToken();
            if (!t.equals(tab.sep3)) {
                sb2.append(t);
                if (tokenizer.hasMoreTokens()) {
                    tokenizer.nextToken();
                }
            }
        }

        sb2.append(tab.sep3);

        if (tokenizer.hasMoreTokens()) {
            String t = tokenizer.nextToken();
            if (!t.equals(tab.sep3)) {
                sb2.append(t);
                if (tokenizer.hasMoreTokens()) {
                    tokenizer.nextToken();
                }
            }
        }

        string = sb2.toString();

        if (string == null || string.length() == 0) {
            return null;
        }
        Map unavailableColumns = new HashMap();
        boolean isSortSettings = false;
        if (string.startsWith(tab.sep3)) {
            string = string.substring(tab.sep3.length());
            isSortSettings = true;
        }
        StringTokenizer st = new StringTokenizer(string, tab.sep3, false);

        if (!isSortSettings &&
                st.hasMoreTokens()) {
            String t = st.nextToken();
            if (t.length() != 0) {
                StringTokenizer f = new StringTokenizer(t, tab.sep2, false);
                while (f.hasMoreTokens()) {
                    f.nextToken();
                }
            }
        }

        if (st.hasMoreTokens()) {
            String t = st.nextToken();
            if (t.length() != 0) {
                StringTokenizer f = new StringTokenizer(t, tab.sep2, false);
                while (f.hasMoreTokens()) {
                    String k = f.nextToken();
                    int index = k.indexOf(tab.sep1);
                    if (index != -1) {
                        unavailableColumns.put(
                                k.substring(0, index),
                                k.substring(index + 1, k.length()));
                    }
                }
            }
        }

        return unavailableColumns;
    }

    /**
     * Applies a settings string to both tables, moving columns between the
     * locked and the scrollable table as the settings say.
     */

    public void applySettingsString(String string) {
        int sepIndex = string.indexOf(SEP);
        if (sepIndex == -1) {
            return;
        }
        String scrollableSettingsString = string.substring(0, sepIndex);
        List scrollableColumns = new ArrayList();
        collectColumns(gScrollableTable, scrollableSettingsString, scrollableColumns);

        String lockedTablePartString = string.substring(sepIndex + 1);
        List lockedColumns = new ArrayList();
        collectColumns(gLockedTable, lockedTablePartString, lockedColumns);

        Map unavailableScrolledCoulmnsSizes = parseSeparatedMap(scrollableSettingsString,
                gScrollableTable);
        // remove sorting settings from string that otherwise will always stay

        int sortIndex = scrollableSettingsString.indexOf("CUSTOM SORT");
        boolean done2 = false;
        int k3 = 0;
        String xyz = null;
        if (sortIndex != -1) {
            for (k3 = sortIndex; k3 > 0; k3--) {
                if (scrollableSettingsString.charAt(k3) == '\u001e') {
                    done2 = true;
                    break;
                }
            }
            if (done2) {
                int k2 = scrollableSettingsString.indexOf(gScrollableTable.sep3, sortIndex);
                if (k2 != -1) {
                    String s1 = scrollableSettingsString.substring(k3 + 1, k2);
                    if (!s1.equals("")) {
                        scrollableSettingsString = scrollableSettingsString.replaceFirst(s1, "");
                        xyz = s1;
                    }
                }
            }
        }
        gScrollableTable.setGTableSettings(scrollableSettingsString);

        Map unavailableLockedColumnSizes = gLockedTable.setGTableColumnSettings(lockedTablePartString);

        // check which scrollable columns need to be moved to locked
        List lockedColumnKeys = gLockedTable.getHiddenColumns();
        Iterator iterator = scrollableColumns.iterator();
        while (iterator.hasNext()) {
            TableColumn col = (TableColumn) iterator.next();
            String key = (String) col.getIdentifier();
            if (!lockedColumnKeys.contains(key)) {
                continue;
            }
            int columnWidth = -1;
            String v = (String) unavailableLockedColumnSizes.get(key);

            if (v != null) {
                try {
                    columnWidth = Integer.valueOf(v).intValue();
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
            BaseComparator comparator = getColumnComparator(key, TB_ID_SCROLL);
            getTableColumn(key, TB_ID_SCROLL);

            addColumnEntry(
                    (String) col.getHeaderValue(),
                    (String) col.getIdentifier(),
                    col,
                    TB_ID_FIX);

            putColumnComparator(key, comparator, TB_ID_FIX);

            TableColumn col1 = gLockedTable.getColumnController().getTableColumn(key);
            if (columnWidth != -1) {
                col1.setWidth(columnWidth);
                col1.setPreferredWidth(columnWidth);
            }

            gLockedTable.addColumn(col1);
            gLockedTable.tableChanged(new TableModelEvent(gLockedTable.getModel(), -1));
        }

        // check which locked columns need to be moved to scrollable
        List scrollableColumnKeys = gScrollableTable.getHiddenColumns();
        Iterator iterator2 = lockedColumns.iterator();
        while (iterator2.hasNext()) {
            TableColumn col = (TableColumn) iterator2.next();
            String key = (String) col.getIdentifier();
            if (!scrollableColumnKeys.contains(key)) {
                continue;
            }
            int columnWidth = -1;

            String v = (String) unavailableScrolledCoulmnsSizes.get(key);
            if (v != null) {
                try {
                    columnWidth = Integer.valueOf(v).intValue();
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }

            BaseComparator comparator = getColumnComparator(key, TB_ID_FIX);
            getTableColumn(key, TB_ID_FIX);
            addColumnEntry(
                    (String) col.getHeaderValue(),
                    (String) col.getIdentifier(),
                    col,
                    TB_ID_SCROLL);

            putColumnComparator(key, comparator, TB_ID_SCROLL);

            TableColumn col1 = gScrollableTable.getColumnController().getTableColumn(key);
            if (columnWidth != -1) {
                col1.setWidth(columnWidth);
                col1.setPreferredWidth(columnWidth);
            }

            gScrollableTable.addColumn(col1);
            gScrollableTable.tableChanged(new TableModelEvent(gScrollableTable.getModel(), -1));
        }

        int lockedColumnModelSize = lockedColumnKeys.size();
        for (int i = 0; i < lockedColumnModelSize; i++) {
            String key = (String) lockedColumnKeys.get(i);
            moveColumn(getColumnIndex(key, TB_ID_FIX), i, TB_ID_FIX);
        }
        int scrollableColumnModelSize = scrollableColumnKeys.size();
        for (int i = 0; i < scrollableColumnModelSize; i++) {
            String key = (String) scrollableColumnKeys.get(i);
            moveColumn(getColumnIndex(key, TB_ID_SCROLL), i, TB_ID_SCROLL);
        }

        try {
            if (xyz != null) {
                // apply sort settings
                System.out.println("" + xyz);
                applySortSettings(xyz);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        syncRowHeaderSize();

        Font f = gScrollableTable.getFont();
        gLockedTable.setFont(f);
        gScrollableTable.setFont(f);
        gLockedTable.setRowHeight(gScrollableTable.getRowHeight());
        gLockedTable.getParent().setBackground(gScrollableTable.getParent().getBackground());

    }

    protected void collectColumns(GTable tab, String tablePartString, List toList) {
        if (tablePartString == null || tablePartString.length() == 0) {
            return;
        }

        StringTokenizer tokenizer;
        List sortIdentifiers;

        boolean isSortSettings = false;

        if (tablePartString.startsWith(tab.sep3)) {
            tablePartString = tablePartString.substring(tab.sep3.length());
            isSortSettings = true;
        }

        tokenizer = new StringTokenizer(tablePartString, tab.sep3, false);
        sortIdentifiers = new ArrayList();

        if (!isSortSettings &&
                tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (token.length() != 0) {
                StringTokenizer sortTokenizer = new StringTokenizer(token, tab.sep2, false);
                while (sortTokenizer.hasMoreTokens()) {
                    String var = sortTokenizer.nextToken();
                    sortIdentifiers.add(var);
                }
            }
        }

        // now work on the columns

        Iterator keyIterator = tab.getColumnController().getAllColumnKeys().iterator();
        while (keyIterator.hasNext()) {
            Object apply = keyIterator.next();
            if (sortIdentifiers.contains(apply)) {
                continue;
            }

            TableColumn col = tab.getColumnController().getTableColumn((String) apply);
            toList.add(col);
        }

    }

    public void setModel(TableModel rowModel) {
        gScrollableTable.setModel(rowModel);
        gLockedTable.setModel(rowModel);
    }

    public void setRowObject(Object rowID, Object object) {
        gScrollableTable.setRowBackgroundColor(rowID, object);
        gLockedTable.setRowBackgroundColor(rowID, object);
    }

    public void setCellObjectInTable(Object cellObject, Object rowObject, int tableID) {
        GTable table = null;
        if (tableID == TB_ID_SCROLL) {
            table = gScrollableTable;
        } else if (tableID == TB_ID_FIX) {
            table = gLockedTable;
        }

        if (table == null) {
            return;
        }

        ColumnController controller = table.getColumnController();

        int l = table.getColumnCount();
        for (int i = 0; i < l; i++) {
            table.setBackground(cellObject, controller.getColumnInternalName(i), rowObject);
        }
    }

    public void setSortController(RowController3 sortableTable) {
        gScrollableTable.setRowController(sortableTable);
        gLockedTable.setRowController(sortableTable);
        gScrollableTable.setPartnerTable(gLockedTable);
    }

    public void showOptionDialog() {
        showOptionDialog(null);
    }

    public int[] getSelectedRows() {
        return gScrollableTable.getSelectedRows();
    }

    public void setRowRenderer(Object rowObject, Object renderer) {
        gScrollableTable.setRowForegroundColor(rowObject, renderer);
        gLockedTable.setRowForegroundColor(rowObject, renderer);
    }

    public void setCellValueInTable(Object cellValue, Object rowObject, int tableID) {
        GTable table = null;
        if (tableID == TB_ID_SCROLL) {
            table = gScrollableTable;
        } else if (tableID == TB_ID_FIX) {
            table = gLockedTable;
        }

        if (table == null) {
            return;
        }

        ColumnController controller = table.getColumnController();

        int l = table.getColumnCount();
        for (int i = 0; i < l; i++) {
            table.setForeground(cellValue, controller.getColumnInternalName(i), rowObject);
        }
    }

    @Override
    public boolean hasFocus() {
        if (gScrollableTable == null || gLockedTable == null) {
            return false;
        }
        return (gScrollableTable.hasFocus() || gLockedTable.hasFocus());
    }

    public int getSelectedRow() {
        return gScrollableTable.getSelectedRow();
    }

    public ListSelectionModel getSelectionModel() {
        return gScrollableTable.getSelectionModel();
    }

    // //////////////////////////////////////////////////////////////////////////////
    // Delegator Methodes
    // //////////////////////////////////////////////////////////////////////////////

    public void setCellObject(Object cellObject, String identifier, Object rowObject) {
        if (gLockedTable.existColumn(identifier)) {
            gLockedTable.setBackground(cellObject, identifier, rowObject);
        }
        if (gScrollableTable.existColumn(identifier)) {
            gScrollableTable.setBackground(cellObject, identifier, rowObject);
        }
    }

    public void setCellValue(Object cellValue, String identifier, Object rowObject) {
        if (gLockedTable.existColumn(identifier)) {
            gLockedTable.setForeground(cellValue, identifier, rowObject);
        }
        if (gScrollableTable.existColumn(identifier)) {
            gScrollableTable.setForeground(cellValue, identifier, rowObject);
        }
    }

    public void clearSelection() {
        gScrollableTable.clearSelection();
        gLockedTable.clearSelection();
    }

    public void setDefaultRenderer(CellRenderer renderer) {
        gScrollableTable.setDefaultRenderer(renderer);
        gLockedTable.setDefaultRenderer(renderer);
    }

    @Override
    public void setOpaque(boolean opaque) {
        super.setOpaque(opaque);
        if (gScrollableTable != null) {
            gScrollableTable.setOpaque(opaque);
        }
        if (gLockedTable != null) {
            gLockedTable.setOpaque(opaque);
        }
    }

    public void setSelectionBackgroundFor(Object rowObject) {
        gScrollableTable.setColorSelectionBackground(rowObject);
        gLockedTable.setColorSelectionBackground(rowObject);
    }

    public void setSelectionForegroundFor(Object rowObject) {
        gScrollableTable.setColorSelectionForeground(rowObject);
        gLockedTable.setColorSelectionForeground(rowObject);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (gLockedTable != null) {
            this.gLockedTable.setFont(font);
        }
        if (gScrollableTable != null) {
            this.gScrollableTable.setFont(font);
        }
    }

    public TableRenderContext getTableView(int tab) {
        if (tab != TB_ID_FIX && tab != TB_ID_SCROLL) {
            throw new IllegalArgumentException("Invalid table id " + tab);
        }
        if (tab == TB_ID_FIX) {
            return gLockedTable.getViewSettings();
        }
        return gScrollableTable.getViewSettings();
    }

    public void setPopupHeaderMenuEnabled(boolean flag) {
        gScrollableTable.setEnabledHeaderPopupMenu(flag);
        gLockedTable.setEnabledHeaderPopupMenu(flag);
    }

    public void setSortOnClickEnabled(boolean flag) {
        gScrollableTable.setSortOnClickEnabled(flag);
        gLockedTable.setSortOnClickEnabled(flag);
    }

    public void setSettingsWithSeparator(String columnSettings, String sortString) {
        StringBuffer sb = new StringBuffer();
        sb.append(sortString);
        sb.append(SEP);
        sb.append(columnSettings);
        applySettingsString(sb.toString());
    }

    public List getVisibleIdentifiers() {
        List lockedKeys = getLockedVisibleIdentifiers();
        List scrollableKeys = getScrollableVisibleIdentifiers();
        List mergedList = new ArrayList();
        mergedList.addAll(lockedKeys);
        mergedList.addAll(scrollableKeys);
        return mergedList;
    }

    public List getScrollableVisibleIdentifiers() {
        return gScrollableTable.getColumnsOrder();
    }

    public List getLockedVisibleIdentifiers() {
        return gLockedTable.getColumnsOrder();
    }

    public List getHiddenColumns() {
        List lockedColumns = getLockedHiddenColumns();
        List scrollableColumns = getScrollableHiddenColumns();
        LinkedList mergedList = new LinkedList(lockedColumns);
        mergedList.addAll(scrollableColumns);
        return mergedList;
    }

    public List getScrollableHiddenColumns() {
        return gScrollableTable.getHiddenColumns();
    }

    public List getLockedHiddenColumns() {
        return gLockedTable.getHiddenColumns();
    }

    public void setColumnVisible(String identifier, boolean flag, int tableID) {
        if (tableID != TB_ID_FIX && tableID != TB_ID_SCROLL) {
            throw new IllegalArgumentException("Invalid table id " + tableID);
        }
        if (tableID == TB_ID_FIX) {
            gLockedTable.show(identifier, flag);
            syncRowHeaderSize();
        }
        else if (tableID == TB_ID_SCROLL) {
            gScrollableTable.show(identifier, flag);
        }
    }

    public int getColumnIndex(String identifier, int tableID) {
        if (tableID != TB_ID_FIX && tableID != TB_ID_SCROLL) {
            throw new IllegalArgumentException("Invalid table id " + tableID);
        }
        int index = -1;
        if (tableID == TB_ID_FIX) {
            index = gLockedTable.getColumnIndex(identifier);
        }
        else if (tableID == TB_ID_SCROLL) {
            index = gScrollableTable.getColumnIndex(identifier);
        }
        return index;
    }

    public boolean isColumnActive(String identifier, int tableID) {
        if (tableID != TB_ID_FIX && tableID != TB_ID_SCROLL) {
            throw new IllegalArgumentException("Invalid table id " + tableID);
        }
        GTable table = null;
        if (tableID == TB_ID_FIX) {
            table = gLockedTable;
        } else if (tableID == TB_ID_SCROLL) {
            table = gScrollableTable;
        }
        if (table == null) {
            return false;
        }
        return table.isColumnActive(identifier);
    }

    public void onSettingsClosed() {
    }

    public void addSettingsKeys(List keys, List classNames) {
        addSettingsAll(keys, keys, classNames);
    }

    public void addSettingsAll(List keys, List names, List classNames) {
        if (settingsController == null) {
            settingsControllerKeys.addAll(keys);
            settingsControllerNames.addAll(names);
            settingscontrollerClassNames.addAll(classNames);
        } else {
            settingsController.addSettings(keys, names, classNames);
        }
    }

    public void putSettingsArray(String key, Object[] values) {
        if (settingsController == null) {
            settingsObjects.put(key, values);
        } else {
            settingsController.setObjects(key, values);
        }
    }

    public void putSettingsValue(String key, Object value) {
        if (settingsController == null) {
            settingsObject.put(key, value);
        } else {
            settingsController.setObject(key, value);
        }
    }

    public void applySettingsDialog(byte mode) {
        if (mode == SETTINGS_DIALOG_APPLY) {
            settingsController.applySettings();
        } else if (mode == SETTINGS_DIALOG_OK) {
            settingsController.acceptSettings();
        } else if (mode == SETTINGS_DIALOG_CANCEL) {
            settingsController.cancel();
        } else {
            settingsController.trySettings();
        }
    }

    public void showOptionDialog(String selectedTag) {
        createSettingsController();

        gScrollableTable.getTableHeader().setReorderingAllowed(false);
        gLockedTable.getTableHeader().setReorderingAllowed(false);

        settingsController.showSettings(selectedTag);
        firePropertyChange(
                "showoptiondialog",
                false,
                true
        );
    }

    public void setSettingsController(TableSettingsController settingsController) {
        this.settingsController = settingsController;
    }

    public void addSettingsListener(String key, UserSettingsListener listener) {
        if (settingsController == null) {
            settingsControllerUserSettingsListener.put(key, listener);
        } else {
            settingsController.addUserSettingsListener(key, listener);
        }
    }

    public void removeSettingsListener(String key, UserSettingsListener listener) {
        if (settingsController == null) {
            settingsControllerUserSettingsListener.remove(key);
        } else {
            settingsController.removeUserSettingsListener(key, listener);
        }
    }

    private void createSettingsController() {
        if (settingsController == null) {
            settingsController = new TableSettingsController(
                    this,
                    new SettingsModel(),
                    new MessageBundleStrings()
            );
            settingsController.addSettings(
                    settingsControllerKeys,
                    settingsControllerNames,
                    settingscontrollerClassNames
            );
            // set listeners
            Iterator iterator = settingsControllerUserSettingsListener.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                settingsController.addUserSettingsListener((String) entry.getKey(), (UserSettingsListener) entry.getValue());
                entry.setValue(null);
            }
            // set objects
            iterator = settingsObjects.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                if (settingsControllerKeys.contains(key)) {
                    settingsController.setObjects(key,
                            (Object[]) entry.getValue());
                }
                entry.setValue(null);
            }
            // cleanup
            settingsControllerKeys.clear();
            settingsControllerKeys = null;
            settingsObjects.clear();
            settingsObjects = null;

            // set values
            iterator = settingsObject.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                settingsController.setObject((String) entry.getKey(), entry.getValue());
                entry.setValue(null);
            }
            settingsObject.clear();
            settingsObject = null;
            settingsControllerUserSettingsListener.clear();
            settingsControllerUserSettingsListener = null;
            settingscontrollerClassNames.clear();
            settingsControllerNames.clear();
            settingscontrollerClassNames = null;
            settingsControllerNames = null;
        }
    }

    public Collection getSettingsKeys() {
        if (settingsController == null) {
            return new LinkedList(settingsControllerKeys);
        }
        return settingsController.getKeys();
    }

    public void removeSetting(String key, String caption, String clazz) {
        if (settingsController == null) {
            settingsControllerKeys.remove(key);
            settingsControllerNames.remove(caption);
            settingscontrollerClassNames.remove(clazz);
        } else {
            settingsController.removeSetting(key, caption);
        }
    }

    public void restoreSortState(int sortTableID, List sortData) {
        Map sortDataColumn = (Map) sortData.get(sortTableID);
        getRowController().setSpecialSortData(sortTableID, sortData);
        Iterator sortEntryIterator = sortDataColumn.values().iterator();
        List sortSettings = (List) sortEntryIterator.next();

        // apply the sort and compare settings
        // 0 -> column ID
        // 1 -> ascending
        // 2 -> second column ID
        // 3 -> ascending
        // 4 -> third column ID
        // 5 -> ascending

        Object primaryID = sortSettings.get(0);
        if (primaryID == null) {
            gScrollableTable.unsort();
            return;
        }
        String primarySortColumnID = (String) primaryID;
        String activeColumnName = primarySortColumnID;

        ColumnController columnController = null;
        if (isLockedColumn(primarySortColumnID)) {
            columnController = gLockedTable.getColumnController();
        } else if (isScrollableColumn(primarySortColumnID)) {
            columnController = gScrollableTable.getColumnController();
        } else {
            return;
        }
        List distinctKeys = new LinkedList();

        distinctKeys.add(primarySortColumnID);

        SecondarySortRowSorter primaryComparator = (SecondarySortRowSorter) columnController.getComparator(primarySortColumnID);
        boolean ascending = ((Boolean) sortSettings.get(1)).booleanValue();
        primaryComparator.setSecondaryComparator(null);
        SecondarySortRowSorter lastElement = primaryComparator;
        Object secondID = sortSettings.get(2);
        if (secondID != null) {
            if (!distinctKeys.contains(secondID)) {
                String key = (String) secondID;
                ColumnController colController = null;
                if (isLockedColumn(key)) {
                    colController = gLockedTable.getColumnController();
                } else if (isScrollableColumn(key)) {
                    colController = gScrollableTable.getColumnController();
                }
                if (colController != null) {
                    distinctKeys.add(secondID);
                    SecondarySortRowSorter sec =
                            (SecondarySortRowSorter) colController.getComparator(key);
                    sec.setColumnName(key);
                    sec.setSortOrder(
                            ((Boolean) sortSettings.get(3)).booleanValue() ?
                                    (byte) 2
                                    : (byte) 1);
                    sec.setSecondaryComparator(null);
                    primaryComparator.setSecondaryComparator(sec);
                    lastElement = sec;
                }
            }
        }
        secondID = sortSettings.get(4);
        if (secondID != null) {
            if (!distinctKeys.contains(secondID)) {
                String key = (String) secondID;
                ColumnController colController = null;
                if (isLockedColumn(key)) {
                    colController = gLockedTable.getColumnController();
                } else if (isScrollableColumn(key)) {
                    colController = gScrollableTable.getColumnController();
                }
                if (colController != null) {
                    SecondarySortRowSorter sec =
                            (SecondarySortRowSorter) colController.getComparator(key);
                    sec.setColumnName(key);
                    sec.setSortOrder(
                            ((Boolean) sortSettings.get(5)).booleanValue() ?
                                    (byte) 2
                                    : (byte) 1);
                    sec.setSecondaryComparator(null);
                    lastElement.setSecondaryComparator(sec);
                }
            }
        }

        if (isLockedColumn(activeColumnName)) {
            gLockedTable.sort(
                    activeColumnName,
                    ascending ?
                            (byte) 2
                            : (byte) 1);
        } else if (isScrollableColumn(activeColumnName)) {
            gScrollableTable.sort(
                    activeColumnName,
                    ascending ?
                            (byte) 2
                            : (byte) 1);
        }
    }

    private boolean isKnownColumn(String key) {
        return isLockedColumn(key)
                || isScrollableColumn(key);
    }

    protected boolean isScrollableColumn(String key) {
        return gScrollableTable.getColumnController().existColumn(key);
    }

    protected boolean isLockedColumn(String key) {
        return gLockedTable.getColumnController().existColumn(key);
    }

    public List getColumnKeys() {
        List lockedKeys = getLockedColumnKeys();
        List scrollableKeys = getScrollableColumnKeys();
        List mergedList = new ArrayList(lockedKeys);
        mergedList.addAll(scrollableKeys);
        return mergedList;
    }

    public List getScrollableColumnKeys() {
        return gScrollableTable.getColumns();
    }

    public List getLockedColumnKeys() {
        return gLockedTable.getColumns();
    }

    public List getColumns2() {
        List lockedColumns = getLockedColumns2();
        List scrollableColumns = getScrollableColumns2();
        List mergedList = new ArrayList(lockedColumns);
        mergedList.addAll(scrollableColumns);
        return mergedList;
    }

    public List getScrollableColumns2() {
        return gScrollableTable.getColumns();
    }

    public List getLockedColumns2() {
        return gLockedTable.getColumns();
    }

    public List getRowSortState() {
        return gLockedTable.getSpecialSortData();
    }

    public int getCurrentRowCount() {
        gLockedTable.getCurrentRowCount().intValue();
        return gScrollableTable.getCurrentRowCount();
    }

    public void moveColumn(int column, int targetIndex, int tableID) {
        if (tableID != TB_ID_FIX && tableID != TB_ID_SCROLL) {
            throw new IllegalArgumentException("Invalid table id " + tableID);
        }
        if (tableID == TB_ID_FIX) {
            gLockedTable.moveColumn(column, targetIndex);
        }
        else if (tableID == TB_ID_SCROLL) {
            gScrollableTable.moveColumn(column, targetIndex);
        }
    }

    public TableColumn findTableColumn(String identifier) {
        if (gLockedTable.existColumn(identifier)) {
            return getTableColumn(identifier, TB_ID_FIX);
        } else if (gScrollableTable.existColumn(identifier)) {
            return getTableColumn(identifier, TB_ID_SCROLL);
        }
        return null;
    }

    public TableColumn getTableColumn(String identifier, int tableID) {
        if (tableID != TB_ID_FIX && tableID != TB_ID_SCROLL) {
            throw new IllegalArgumentException("Invalid table id " + tableID);
        }
        TableColumn column = null;
        if (tableID == TB_ID_FIX) {
            column = gLockedTable.getTableColumn(identifier);
            syncRowHeaderSize();
        }
        else {
            column = gScrollableTable.getTableColumn(identifier);
        }
        return column;
    }

    public void setColumnIntSetting(String columnID, int intSetting) {
        if (gLockedTable.existColumn(columnID)) {
            gLockedTable.setColumnAlignment(columnID, intSetting);
        } else if (gScrollableTable.existColumn(columnID)) {
            gScrollableTable.setColumnAlignment(columnID, intSetting);
        }
    }

    public void setColumnFormat(String columnID, Format formatInstance) {
        if (gLockedTable.existColumn(columnID)) {
            gLockedTable.setColumnFormatter(columnID, formatInstance);
        } else if (gScrollableTable.existColumn(columnID)) {
            gScrollableTable.setColumnFormatter(columnID, formatInstance);
        }
    }

    public void setSelectEnabled(String identifier, boolean enabled) {
        if (gLockedTable.existColumn(identifier)) {
            gLockedTable.setSelectionable(identifier, enabled);
        } else if (gScrollableTable.existColumn(identifier)) {
            gScrollableTable.setSelectionable(identifier, enabled);
        }
    }

    public TableColumn addColumnSpec(ColumnSpec spec, int tableID) {
        if (tableID != TB_ID_FIX && tableID != TB_ID_SCROLL) {
            throw new IllegalArgumentException("Invalid table id " + tableID);
        }
        TableColumn column = null;
        if (tableID == TB_ID_FIX) {
            column = gLockedTable.addColumnSpec(spec);
            syncRowHeaderSize();
        }
        else {
            column = gScrollableTable.addColumnSpec(spec);
        }
        return column;
    }

    public int addColumnEntry(String identifier,
                              String semanticKey,
                              TableColumn column,
                              int tableID) {
        if (tableID != TB_ID_FIX && tableID != TB_ID_SCROLL) {
            throw new IllegalArgumentException("Invalid table id " + tableID);
        }
        KeyedTableModel model = getScrollableTableModel();
        int index = model.getColumnIndex(semanticKey);
        if (tableID == TB_ID_FIX) {
            gLockedTable.addColumnEntry(identifier, semanticKey, column, index);
            syncRowHeaderSize();
        } else {
            gScrollableTable.addColumnEntry(identifier, semanticKey, column, index);
        }
        return index;
    }

    public List getDisabledColumnsForSettings() {
        return disabledColumnsForSettings;
    }

    public void setDisabledColumnsForSettings(List disabledColumnsForSettings) {
        if (disabledColumnsForSettings == null) {
            return;
        }
        this.disabledColumnsForSettings = disabledColumnsForSettings;
    }

    public void addDisabledColumnForSettings(String identifiert) {
        disabledColumnsForSettings.add(identifiert);
    }

    public BaseComparator getColumnComparator(String columnID, int tableID) {
        if (tableID != TB_ID_FIX && tableID != TB_ID_SCROLL) {
            throw new IllegalArgumentException("Invalid table id " + tableID);
        }
        if (tableID == TB_ID_FIX) {
            return gLockedTable.getColumnController().getComparator(columnID);
        }
        return gScrollableTable.getColumnController().getComparator(columnID);
    }

    public void setColumnComparator(String columnIdentifier, Comparator comparator) {
        if (gLockedTable.existColumn(columnIdentifier)) {
            gLockedTable.setSortable(columnIdentifier, comparator);
        } else if (gScrollableTable.existColumn(columnIdentifier)) {
            gScrollableTable.setSortable(columnIdentifier, comparator);
        }
    }

    public void putColumnComparator(String columnID, BaseComparator comparator, int tableID) {
        if (tableID != TB_ID_FIX && tableID != TB_ID_SCROLL) {
            throw new IllegalArgumentException("Invalid table id " + tableID);
        }
        if (tableID == TB_ID_FIX) {
            gLockedTable.getColumnController().setSortable(columnID, comparator);
        } else {
            gScrollableTable.getColumnController().setSortable(columnID, comparator);
        }
    }
///////////////////////////////////////////////////
    /////// Printing
    /////////////////////////////////////////////////

    Throwable printError;

     private TableCopyAdapter copyAdapter;

    /**
     * Prints this table in <code>PrintMode.FIT_WIDTH</code> without header or footer.
     *
     * @return true, unless printing is cancelled by the user
     * @throws java.awt.print.PrinterException if an error in the print system causes the job
     * to be aborted
     * @see #print(JTable.PrintMode, MessageFormat, MessageFormat, boolean, PrintRequestAttributeSet, boolean)
     */
    public boolean print() throws PrinterException {
        return print(JTable.PrintMode.FIT_WIDTH);
    }

    /**
     * Prints this table, as specified by the fully featured
     * {@link #print(JTable.PrintMode, MessageFormat, MessageFormat, boolean, PrintRequestAttributeSet, boolean) print}
     * method, without header or footer and with the default print attributes.
     *
     * @param printMode The printing mode that the printing implementation
     * will request us to use.
     * @return <code>true</code>, unless printing is cancelled by the user
     * @throws java.awt.print.PrinterException if an error in the print system causes the job
     * to be aborted
     */
    public boolean print(JTable.PrintMode printMode) throws PrinterException {
        return print(printMode, null, null);
    }

    /**
     * Prints this table, as specified by the fully featured
     * {@link #print(JTable.PrintMode, MessageFormat, MessageFormat, boolean, PrintRequestAttributeSet, boolean) print}
     * method, with the default print attributes; the print dialog is shown and
     * printing is interactive unless the environment is headless.
     *
     * @param printMode The printing mode that the printing implementation
     * will request us to use.
     * @param headerFormat a <code>MessageFormat</code> specifying the text
     * to be used in printing a header, or <code>null</code> for none
     * @param footerFormat a <code>MessageFormat</code> specifying the text
     * to be used in printing a footer, or <code>null</code> for none
     * @return <code>true</code>, unless printing is cancelled by the user
     * @throws java.awt.print.PrinterException if an error in the print system causes the job
     * to be aborted
     */
    public boolean print(JTable.PrintMode printMode,
                         MessageFormat headerFormat,
                         MessageFormat footerFormat) throws PrinterException {

        boolean showDialogs = !GraphicsEnvironment.isHeadless();
        return print(printMode, headerFormat, footerFormat,
                showDialogs, null, showDialogs);
    }

    /**
     * Prints this table. If running in interactive mode a progress dialog
     * with an abort option is shown.
     *
     * @param printMode        The printing mode that the printing implementation
     * will request us to use.
     * @param headerFormat     a <code>MessageFormat</code> specifying the text
     * to be used in printing a header, or null for none
     * @param footerFormat     a <code>MessageFormat</code> specifying the text
     * to be used in printing a footer, or null for none
     * @param showPrintDialog  whether or not to display a print dialog
     * @param attr             a <code>PrintRequestAttributeSet</code>
     * specifying any printing attributes for the job, or null for none
     * @param interactive      whether or not to print in an interactive mode
     * @return                 <code>true</code>, unless printing is cancelled by the user
     * @throws java.awt.HeadlessException if the method is asked to show a printing dialog or run
     * interactively, and <code>GraphicsEnvironment.isHeadless</code> returns <code>true</code>.
     * @throws java.awt.print.PrinterException if an error in the print system causes the job
     * to be aborted
     * @see #getPrintable
     * @see java.awt.GraphicsEnvironment#isHeadless
     */
    public boolean print(JTable.PrintMode printMode,
                         MessageFormat headerFormat,
                         MessageFormat footerFormat,
                         boolean showPrintDialog,
                         PrintRequestAttributeSet attr,
                         boolean interactive) throws PrinterException {
        if (GraphicsEnvironment.isHeadless()) {
            if (showPrintDialog) {
                throw new HeadlessException("Can't show print dialog.");
            }

            if (interactive) {
                throw new HeadlessException("Can't run interactively.");
            }
        }

        // complete editing to avoid interference
        if (gLockedTable.isEditing() && !gLockedTable.getCellEditor().stopCellEditing()) {
            gLockedTable.getCellEditor().cancelCellEditing();
        }
        if (gScrollableTable.isEditing() && !gScrollableTable.getCellEditor().stopCellEditing()) {
            gScrollableTable.getCellEditor().cancelCellEditing();
        }

        // ensure at least a default PrintRequestAttributeSet
        if (attr == null) {
            attr = new HashPrintRequestAttributeSet();
        }

        // fetch the print job
        PrinterJob job = PrinterJob.getPrinterJob();

        // set up the printable wrappings
        Printable printable = getPrintable(printMode,
                headerFormat,
                footerFormat);
        if (interactive) {
          // wrap the Printable for use by the progress dialog
          printable = new SynchronizedPrintable(printable);
        }

        // set the printable on the job
        job.setPrintable(printable);

        // if necessary, display the native dialog and return false if the user cancels
        if (showPrintDialog && !job.printDialog(attr)) {
          return false;
        }

        if (!interactive) {
            // if not interactive, just print synchronously
            job.print(attr);
            return true;
        }

        // determine the parent to use for modal dialogs
        Container parent = getParent() instanceof JViewport
                ? getParent()
                : this;
        return handlePrint(printable, job, attr, parent);
    }

    @Override
    public boolean handlePrint(Printable printable, PrinterJob job, PrintRequestAttributeSet attr, Container parent) throws PrinterException {
        // Create a progress dialog to allow the user to abort.

        String progressText = UIManager.getString("PrintingDialog.titleProgressText");
        String content = UIManager.getString("PrintingDialog.contentInitialText");
        MessageFormat pageLabel = new MessageFormat(
              UIManager.getString("PrintingDialog.contentProgressText"));
        String cancelText = UIManager.getString("PrintingDialog.abortButtonText");
        String abortTooltip = UIManager.getString("PrintingDialog.abortButtonToolTipText");
        int cancelMnemwonic = getInt("PrintingDialog.abortButtonMnemonic", -1);
        int dispMnemIndex = getInt("PrintingDialog.abortButtonDisplayedMnemonicIndex", -1);

        JButton cancelButton = new JButton(cancelText);
        cancelButton.setToolTipText(abortTooltip);
        if (cancelMnemwonic != -1) {
          cancelButton.setMnemonic(cancelMnemwonic);
        }
        if (dispMnemIndex != -1) {
          cancelButton.setDisplayedMnemonicIndex(dispMnemIndex);
        }
        JLabel statusLabel = new JLabel(content);
        JOptionPane pane =
              new JOptionPane(statusLabel,
                              JOptionPane.INFORMATION_MESSAGE,
                              JOptionPane.DEFAULT_OPTION, null,
                              new Object[]{cancelButton},
                              cancelButton);

        SynchronizedPrintable dialogPrintable = (SynchronizedPrintable)printable;
        dialogPrintable.setPageLabel(pageLabel, statusLabel);

        final JDialog dialog = pane.createDialog(parent, progressText);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        // Pipe the cancel button action into the dialog.
        AbortPrintAction abortPrint = new AbortPrintAction(this, cancelButton, dialog,
              statusLabel, dialogPrintable, job);
        cancelButton.addActionListener(abortPrint);
        // Pipe abort into escape by mapping the JOptionPane close key.
        pane.getActionMap().put("close", abortPrint);

        // We must capture dialog close attempts and route them to our abort.
        WindowCloseAdapter closeAdapter = new WindowCloseAdapter(this, abortPrint);
        dialog.addWindowListener(closeAdapter);

        printError = null;
        final Object pauseLock = new Object();
        // don't start printing until we are setup to clean up properly
        PrintJobRunnable printJob = new PrintJobRunnable(this, job, attr, pauseLock,
                                                         dialog, closeAdapter);
        Thread thread = new Thread(printJob);
        // start up the background printing thread.
        thread.start();

        // now show the dialog, which will be a heavy-weight
        // until we call dispose
        dialog.setVisible(true);

        // We get here because a PrinterException occurred,
        // printing completed, or the user aborted.
        Throwable pe = null;
        synchronized(pauseLock) {
            pe = printError;
            printError = null;
        }

        if (pe != null) {
            if (pe instanceof PrinterAbortException) {
                // not considered an error
                return false;
            } else if (pe instanceof PrinterException) {
                throw (PrinterException)pe;
            } else if (pe instanceof RuntimeException) {
                throw (RuntimeException)pe;
            } else if (pe instanceof Error) {
                throw (Error)pe;
            }
            // can not happen
            throw new AssertionError(pe);
        }

        return true;
    }

    public boolean printWithoutDialog() throws PrinterException{
        return printWithoutDialog(JTable.PrintMode.FIT_WIDTH);
    }

    public boolean printWithoutDialog(JTable.PrintMode printMode) throws PrinterException{
        return printWithoutDialog(printMode, (MessageFormat)null, (MessageFormat)null);
    }

    public boolean printWithoutDialog(JTable.PrintMode printMode,
                         MessageFormat headerFormat,
                         MessageFormat footerFormat) throws PrinterException {
        return printWithoutDialog(printMode, headerFormat, footerFormat, null);

    }

    /**
     * Prints this table on a background thread without showing any dialog.
     *
     * @param printMode The printing mode that the printing implementation
     * will request us to use.
     * @param headerFormat a <code>MessageFormat</code> specifying the text
     * to be used in printing a header, or <code>null</code> for none
     * @param footerFormat a <code>MessageFormat</code> specifying the text
     * to be used in printing a footer, or <code>null</code> for none
     * @param attr  a <code>PrintRequestAttributeSet</code> specifying any
     * printing attributes for the job, or <code>null</code> for none
     * @throws java.awt.print.PrinterException
     */
    public boolean printWithoutDialog(JTable.PrintMode printMode,
                         MessageFormat headerFormat,
                         MessageFormat footerFormat,
                         PrintRequestAttributeSet attr) throws PrinterException {

        // complete editing to avoid interference
        if (gLockedTable.isEditing() && !gLockedTable.getCellEditor().stopCellEditing()) {
            gLockedTable.getCellEditor().cancelCellEditing();
        }
        if (gScrollableTable.isEditing() && !gScrollableTable.getCellEditor().stopCellEditing()) {
            gScrollableTable.getCellEditor().cancelCellEditing();
        }

        // ensure at least a default PrintRequestAttributeSet
        if (attr == null) {
            attr = new HashPrintRequestAttributeSet();
        }

        // fetch the print job
        PrinterJob job = PrinterJob.getPrinterJob();

        // set up the printable wrappings
        Printable printable = getPrintable(printMode,
                headerFormat,
                footerFormat);
        printable = new SynchronizedPrintable(printable);

        // set the printable on the job
        job.setPrintable(printable);

        printError = null;
        final Object pauseLock = new Object();
        PrintableRunnable printableJob = new PrintableRunnable(this,
                                                               (SynchronizedPrintable)printable,
                                                               job,
                                                               attr,
                                                               pauseLock);
        Thread thread = new Thread(printableJob);

        thread.start();


        Throwable pe = null;
        synchronized(pauseLock) {
            pe = printError;
            printError = null;
        }

        if (pe != null) {
            if (pe instanceof PrinterAbortException) {
                // not considered an error
                return false;
            } else if (pe instanceof PrinterException) {
                throw (PrinterException)pe;
            } else if (pe instanceof RuntimeException) {
                throw (RuntimeException)pe;
            } else if (pe instanceof Error) {
                throw (Error)pe;
            }
            // can not happen
            throw new AssertionError(pe);
        }

        return true;
    }

    /**
     * Return a <code>Printable</code> for use in printing this table.
     *
     * @param  printMode             The printing mode that the printable implementation
     *                               will request us to use in printing
     * @param  headerFormat          a <code>MessageFormat</code> specifying the text
     *                               to be used in printing a header, or null for none
     * @param  footerFormat          a <code>MessageFormat</code> specifying the text
     *                               to be used in printing a footer, or null for none
     * @return                       a <code>Printable</code> for use in printing this
     *                               table with the given settings
     */
    public Printable getPrintable(JTable.PrintMode printMode,
                                  MessageFormat headerFormat,
                                  MessageFormat footerFormat) {
        return new PrintTableSource(this, printMode, headerFormat, footerFormat);
    }

    static int getInt(Object key, int defaultValue) {
        Object value = UIManager.get(key);

        if (value instanceof Integer) {
            return ((Integer)value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String)value);
            } catch (NumberFormatException nfe) {
            }
        }
        return defaultValue;
    }

    public void setShowGrid(boolean showGrid) {
        gLockedTable.setShowGrid(showGrid);
        gScrollableTable.setShowGrid(showGrid);
    }

    public void setSelectionBackground(Color selectionBackground) {
        gScrollableTable.setSelectionBackground(selectionBackground);
        gLockedTable.setSelectionBackground(selectionBackground);
    }

    public void setSelectionForeground(Color selectionForeground) {
        gScrollableTable.setSelectionForeground(selectionForeground);
        gLockedTable.setSelectionForeground(selectionForeground);
    }

    public void setCellSelectionEnabled(boolean bln) {
        gScrollableTable.setCellSelectionEnabled(bln);
        gLockedTable.setCellSelectionEnabled(bln);
    }

    public void setColumnVisible(String columnID, boolean visible) {
        if (gScrollableTable.existColumn(columnID)) {
            gScrollableTable.show(columnID, visible);
        } else if (gLockedTable.existColumn(columnID)) {
            gLockedTable.show(columnID, visible);
        }
    }

    public void setColumnRenderer(String columnID, String rendererName) {
        if (gScrollableTable.existColumn(columnID)) {
            gScrollableTable.setColumnForegroundColor(columnID, rendererName);
        } else if (gLockedTable.existColumn(columnID)) {
            gLockedTable.setColumnForegroundColor(columnID, rendererName);
        }
    }

    public void setColumnObject(String columnID,
                                String value) {
        if (gScrollableTable.existColumn(columnID)) {
            gScrollableTable.setColumnBackgroundColor(columnID, value);
        } else if (gLockedTable.existColumn(columnID)) {
            gLockedTable.setColumnBackgroundColor(columnID, value);
        }
    }

    public void setCellFont(String key, String columnID, Font font) {
        if (gScrollableTable.existColumn(columnID)) {
            gScrollableTable.setCellFont(key, columnID, font);
        } else if (gLockedTable.existColumn(columnID)) {
            gLockedTable.setCellFont(key, columnID, font);
        }
    }

    public void resetColumnWidth(String columnId) {
        if (gScrollableTable.existColumn(columnId)) {
            gScrollableTable.packColumn(getColumnIndexByKey(columnId));
        } else if (gLockedTable.existColumn(columnId)) {
            gLockedTable.packColumn(getColumnIndexByKey(columnId));
        }
    }

    public int getColumnIndexByKey(String columnId) {
        if (gScrollableTable.existColumn(columnId)) {
            return gScrollableTable.getColumnIndex(columnId);
        } else if (gLockedTable.existColumn(columnId)) {
            return gLockedTable.getColumnIndex(columnId);
        }
        return -1;
    }

    public void setColumnHeaderText(String columnID, String value) {
        if (gScrollableTable.existColumn(columnID)) {
            gScrollableTable.getColumn(columnID).setHeaderValue(value);
        } else if (gLockedTable.existColumn(columnID)) {
            gLockedTable.getColumn(columnID).setHeaderValue(value);
        }
    }

    public TableColumn getColumnByName(String columnID) {
        if (gScrollableTable.existColumn(columnID)) {
            return gScrollableTable.getColumn(columnID);
        } else if (gLockedTable.existColumn(columnID)) {
            return gLockedTable.getColumn(columnID);
        }
        return null;
    }

    public Rectangle getCellRect(int rowIndex, String columnIdentifier, boolean includeSpacing) {
        int columnIndex = gLockedTable.getColumnIndex(columnIdentifier);
        if (columnIndex != -1) {
            return gLockedTable.getCellRect(rowIndex, columnIndex, includeSpacing);
        }
        columnIndex = gScrollableTable.getColumnIndex(columnIdentifier);
        if (columnIndex != -1) {
            return gScrollableTable.getCellRect(rowIndex, columnIndex, includeSpacing);
        }
        return null;
    }

    public void setCellRenderer(String rowRendererKey, String columnID, CellRenderer renderer) {
        if (gLockedTable.existColumn(columnID)) {
            gLockedTable.setCellRenderer(rowRendererKey, columnID, renderer);
        } else if (gScrollableTable.existColumn(columnID)) {
            gScrollableTable.setCellRenderer(rowRendererKey, columnID, renderer);
        }
    }

    public void setColumnRendererObject(String rendererName, CellRenderer renderer) {
        if (gLockedTable.existColumn(rendererName)) {
            gLockedTable.setColumnCellRenderer(rendererName, renderer);
        } else if (gScrollableTable.existColumn(rendererName)) {
            gScrollableTable.setColumnCellRenderer(rendererName, renderer);
        }
    }

    public String getInternalColumnName(String columnID) {
        if (gLockedTable.existColumn(columnID)) {
            return gLockedTable.getColumnController().getColumnInternalName(columnID);
        } else if (gScrollableTable.existColumn(columnID)) {
            return gScrollableTable.getColumnController().getColumnInternalName(columnID);
        }
        throw new IllegalArgumentException("Invalid internal column name " + columnID);
    }

    public void setFlashRenderer(ColorFlashRenderer flashRenderer,
                                        String columnIdentifier) {
        if (gLockedTable.existColumn(columnIdentifier)) {
            gLockedTable.setFlashRenderer(flashRenderer, columnIdentifier);
        } else if (gScrollableTable.existColumn(columnIdentifier)) {
            gScrollableTable.setFlashRenderer(flashRenderer, columnIdentifier);
        }
    }

    @Override
    public void syncScrollPosition(GTable tableScrolled, int rowHeight, int rowOffset) {
        final Rectangle visibleRect = tableScrolled.getVisibleRect();
        final Rectangle tableRect = gScrollableTable.getVisibleRect();

        if (visibleRect != null
                && tableRect != null
                && tableRect.y != visibleRect.y) {
            tableRect.y = visibleRect.y;
            gScrollableTable.scrollRectToVisible(tableRect);
        }
    }

    public void setSelectionModel(ListSelectionModel selectionModel) {
        gScrollableTable.setSelectionModel(selectionModel);
        gLockedTable.setSelectionModel(selectionModel);

    }

    public TableCellRenderer getCellRendererFor(String rendererObject, String columnID) {
        try {
            if (gLockedTable.existColumn(columnID)) {
                return gLockedTable.getCellRenderer(rendererObject, columnID);
            } else if (gScrollableTable.existColumn(columnID)) {
                return gScrollableTable.getCellRenderer(rendererObject, columnID);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public boolean isColumnPresent(String columnKey) {
        return gLockedTable.existColumn(columnKey)
                || gScrollableTable.existColumn(columnKey);
    }

    public Object getCellValue(Object rowObject, String columnID) {
        if (gLockedTable.existColumn(columnID)) {
            return gLockedTable.getVisibleValue(rowObject, columnID);
        } else if (gScrollableTable.existColumn(columnID)) {
            return gScrollableTable.getVisibleValue(rowObject, columnID);
        }
        return null;
    }

    public void destroy() {

        if (settingsControllerKeys != null) {
            settingsControllerKeys.clear();
        }
        if (settingscontrollerClassNames != null) {
            settingscontrollerClassNames.clear();
        }
        if (settingsControllerNames != null) {
            settingsControllerNames.clear();
        }
        settingsControllerKeys = null;
        settingscontrollerClassNames = null;
        settingsControllerNames = null;


        if (settingsControllerUserSettingsListener != null) {
            Iterator iterator5 = settingsControllerUserSettingsListener.entrySet().iterator();
            while (iterator5.hasNext()) {
                Map.Entry entry5 = (Map.Entry) iterator5.next();
                entry5.setValue(null);
            }

            settingsControllerUserSettingsListener.clear();
        }
        settingsControllerUserSettingsListener = null;

        if (settingsObjects != null) {
            Iterator iterator2 = settingsObjects.entrySet().iterator();
            while (iterator2.hasNext()) {
                Map.Entry entry2 = (Map.Entry) iterator2.next();

                entry2.setValue(null);
            }
            settingsObjects.clear();
        }
        settingsObjects = null;

        if (settingsObject != null) {
            Iterator iterator3 = settingsObject.entrySet().iterator();
            while (iterator3.hasNext()) {
                Map.Entry entry3 = (Map.Entry) iterator3.next();
                entry3.setValue(null);
            }
            settingsObject.clear();
        }
        settingsObject = null;

        this.gLockedTable.destroy();
        this.gScrollableTable.destroy();

        setViewportView(null);
        setRowHeaderView(null);

        this.gLockedTable = null;
        this.gScrollableTable = null;
    }

    public void applySortSettings(String sortingSettings) {
        if (sortingSettings == null || sortingSettings.length() == 0) {
            return;
        }

        StringTokenizer t = new StringTokenizer(sortingSettings, gScrollableTable.sep4, false);

        // expect the following pattern
        // table id
        // sep
        // <column id sep1 ascending sep2>*
        // sep

        String tableID = t.nextToken();
        int sortableTableID = new Integer(tableID).intValue();
        List sortData = new ArrayList();
        List sortSettings = null;
        String columnID = null;
        Map secondaryKeyDataColumn = null;

        String k = t.nextToken();
        t = new StringTokenizer(k, gScrollableTable.sep2, false);


        while (t.hasMoreTokens()) {
            String k2 = t.nextToken();
            StringTokenizer t2 = new StringTokenizer(k2, gScrollableTable.sep1, false);
            try {
                columnID = t2.nextToken();
                secondaryKeyDataColumn = new HashMap();
                sortSettings = new ArrayList();
                sortData.add(secondaryKeyDataColumn);
                secondaryKeyDataColumn.put(columnID, sortSettings);
                while (t2.hasMoreTokens()) {
                    String sortColumnID = t2.nextToken();
                    if (sortColumnID.equals("__NULL__")) {
                        sortColumnID = null;
                    }
                    String comapreResult = t2.nextToken();

                    sortSettings.add(sortColumnID);
                    sortSettings.add(comapreResult.equals("0") ? Boolean.TRUE : Boolean.FALSE);
                }
            }
            catch (Exception ex) {
                System.out.println("" + t2.toString() + " " + k2);
                ex.printStackTrace();
            }
        }

        // restore sort state in UI
        getRowController().setSpecialSortData(sortableTableID, sortData);
        // restore sort state in models
        if (sortData != null && sortData.size() != 0 && sortableTableID >= 0)
        {
            restoreSortState(sortableTableID, sortData);
        }
    }

}
