/*
 * Swing view that lists transaction activity messages in a reversed, filterable table inside a
 * titled scroll pane. setActive must run first: it builds the shared table layout, fills empty
 * model columns and creates gTable and jScrollPane, which every later call uses. Filter, row and
 * data events keep the title's Total and Visible counts current. A double-click or the "Property"
 * popup item opens a detail dialog for the selected row; the dialog follows the table's selection
 * and its Up and Down buttons move that selection. onDestroy detaches every listener and disposes
 * the dialog.
 */
package unnamed;

import static it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants.ACTION_COLUMN;
import static it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants.ACTION_VALUES;
import static it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants.CREATION_DATE_COLUMN;
import static it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants.FILE_COLUMN;
import static it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants.FILTERED_LABEL;
import static it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants.MESSAGE_COLUMN;
import static it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants.MESSAGE_ID_KEY;
import static it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants.REFERENCE_COLUMN;
import static it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants.STATUS_COLUMN;
import static it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants.STATUS_FILTER;
import static it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants.STATUS_VALUES;
import static it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants.TABLE_SIZE;
import static it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants.TABLE_STATE_KEY;
import static it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants.UNFILTERED_LABEL;
import static it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants.UPDATE_DATE_COLUMN;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.ColumnSpec;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ReversedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.tpprinter.TablePrinter;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

public class TransactionActivityPanel extends ReportingView implements DetailMessageListener, ListSelectionListener {

    /**
     * Static, so it is built once by the first setActive call and then shared, widths and colours
     * included, by every instance.
     */
    private static TableDescriptor tableDefinition;

    GTable gTable;

    private TableMouseAdapter tableMouseListener;

    public JScrollPane jScrollPane;
    public FilterStateListener filterListener;
    public JMenuItem popuItem_Property;
    public ActionListener popupItem_PropertyListener;
    JDialog jDialog;
    public TableDataListener gTableListener;

    public TransactionActivityPanel(ReportingListener listener, KeyedTableModel tableModel, boolean isLiveControl) {
        super(listener, tableModel, isLiveControl);
    }

    public int getType() {
        return 0;
    }

    public void setActive(boolean b) {
        try {
            // Column widths go by position: columns 0 to 6 get 100, 75, 90, 70, 70, 150 and 100,
            // and any column from index 7 on gets 300.
            if (tableDefinition == null) {
                tableDefinition = TableFactory.createDescriptor(TableLayoutComponent.getTableLayout(TableLayoutComponent.EMIR_TRANSACTION_ACTIVITY_TABLE));
                List columnSpecs = tableDefinition.getColumns();
                for (int i = 0; i < columnSpecs.size(); i++) {
                    ColumnSpec columnSpec = (ColumnSpec) columnSpecs.get(i);
                    switch (i) {
                        case 0:
                            columnSpec.setWidth(100);
                            break;
                        case 1:
                            columnSpec.setWidth(75);
                            break;
                        case 2:
                            columnSpec.setWidth(90);
                            break;
                        case 3:
                            columnSpec.setWidth(70);
                            break;
                        case 4:
                            columnSpec.setWidth(70);
                            break;
                        case 5:
                            columnSpec.setWidth(150);
                            break;
                        case 6:
                            columnSpec.setWidth(100);
                            break;
                        default:
                            columnSpec.setWidth(300);
                    }
                }
                Map<Object, Object> colorDefinitions = new HashMap<>();
                colorDefinitions.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
                colorDefinitions.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
                colorDefinitions.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
                colorDefinitions.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
                colorDefinitions.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
                colorDefinitions.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);

                tableDefinition.setColors(colorDefinitions);

            }

            // Columns are added only to an empty model, so a model shared or reused by another
            // panel is not given duplicate columns. MESSAGE_ID_KEY is added as one extra column
            // after the layout's columns.
            if (tableModel.getColumnCount() == 0) {
                List<String> columnNames = tableDefinition.getColumnNames();
                for (String name : columnNames)
                    tableModel.addColumn(name);

                tableModel.addColumn(MESSAGE_ID_KEY);
            }

            gTable = TableFactory.createTable(GTable.class, tableDefinition, tableModel, true, null, null, false, false);

            TableFactory.configureTable(gTable, true, false, true, false, false);
            gTable.setShowGrid(false);
            gTable.setDefaultCellRenderer(new IconTableCellRenderer());
            // The row controller maps view rows to model row keys. Other methods go through it
            // rather than using view indexes as model positions.
            gTable.setRowController(new ReversedTableModel(gTable));

            tableMouseListener = new TableMouseAdapter(this);
            gTable.addMouseListener(tableMouseListener);

            jScrollPane = new JScrollPane(gTable);
            jScrollPane.setPreferredSize(TABLE_SIZE);

            // This must come after jScrollPane is assigned, because updateTitle sets a border on
            // it; it starts the title with the unfiltered label in black.
            updateFilterState(null);

            gTableListener = new TableEventAdapter(this);

            gTable.addGTableListener(gTableListener);

            add(jScrollPane, BorderLayout.CENTER);

        } catch (MissingTableException mte) {
            mte.printStackTrace();
        }

    }

    protected void onDestroy() {
        // Every listener is removed before its reference is cleared; otherwise the table, menu
        // item or selection model would keep calling back into this panel.
        if (this.popuItem_Property != null) {
            this.popuItem_Property.removeActionListener(this.popupItem_PropertyListener);
            this.popupItem_PropertyListener = null;
            this.popuItem_Property = null;
        }
        if (this.jScrollPane != null) {
            this.jScrollPane.setViewportView(null);
            this.jScrollPane.removeAll();
            this.jScrollPane = null;
        }
        if (this.gTable != null) {
            this.gTable.removeGTableListener(this.gTableListener);
            this.gTableListener = null;
            this.gTable.getSelectionModel().removeListSelectionListener(this);
            this.gTable.removeMouseListener(this.tableMouseListener);
            this.tableMouseListener = null;
            this.gTable.destroy();
            this.gTable = null;
        }

        // Disposing runs FilterDialog.dispose, which destroys the detail panel; the explicit null
        // also covers a dialog whose own dispose left the field set.
        if (this.jDialog != null) {
            this.jDialog.dispose();
            this.jDialog = null;
        }

    }

    protected String getFilterKey() {
        return "Transaction Activity Filter";
    }

    public void onShow() {
        // Opens the table's settings rather than changing visibility.
        gTable.openSettings();
    }

    public void onHide() {
        // Shows a print preview of the table.
        TablePrinter tablePrinter = new TablePrinter();
        tablePrinter.previewTable(gTable);
    }

    public void onRefresh() {
        // Sends the table to the printer.
        TablePrinter tablePrinter = new TablePrinter();
        tablePrinter.printTable(gTable);
    }

    protected void clearFilters() {
        // Returns at once when a filter controller already exists, so the filter panels are built
        // once per panel.
        if (filterController != null)
            return;

        FontAndLocaleProvider tableSettings = new FontAndLocaleProvider();

        MessageBundleStrings guiMessages = new MessageBundleStrings();

        // The window ancestor is cast to JFrame, so this panel must sit inside a JFrame.
        filterController = new FilterManager((JFrame) SwingUtilities.getWindowAncestor(this), tableSettings, guiMessages);

        // filters and filterTypes are paired by position: the action filter uses
        // FilterPanelFactory, creation date uses DateColumn, update date uses AltListFilterPanel,
        // status uses FilterPanelFactory, and reference, "File" and "Message" each use
        // ListFilterPanel2. Reordering one list without the other changes which panel a column
        // gets.
        List<String> filters = new ArrayList<>();
        filters.add(ACTION_COLUMN);
        filters.add(CREATION_DATE_COLUMN);
        filters.add(UPDATE_DATE_COLUMN);
        filters.add(STATUS_COLUMN);
        filters.add(REFERENCE_COLUMN);
        filters.add("File");
        filters.add("Message");

        List<String> filterTypes = new ArrayList<>();
        filterTypes.add(FilterPanelFactory.class.getName());
        filterTypes.add(DateColumn.class.getName());
        filterTypes.add(AltListFilterPanel.class.getName());
        filterTypes.add(FilterPanelFactory.class.getName());
        filterTypes.add(ListFilterPanel2.class.getName());
        filterTypes.add(ListFilterPanel2.class.getName());
        filterTypes.add(ListFilterPanel2.class.getName());

        filterController.createPanels(filters, filterTypes);

        // List panels get an empty selection list, the column to match and, for action and status,
        // the allowed values. Date panels get two Dates set to the current time, the column's
        // comparator from the layout and the column, so tableDefinition must already exist.
        filterController.setPanelObjects(ACTION_COLUMN, new Object[]{new ArrayList(), ACTION_COLUMN, ACTION_VALUES});
        filterController.setPanelObjects("File", new Object[]{new ArrayList(), FILE_COLUMN});
        filterController.setPanelObjects(STATUS_FILTER, new Object[]{new ArrayList(), STATUS_COLUMN, STATUS_VALUES});
        filterController.setPanelObjects(CREATION_DATE_COLUMN, new Object[]{new Date(), new Date(), tableDefinition.getComparator(CREATION_DATE_COLUMN), CREATION_DATE_COLUMN});
        filterController.setPanelObjects(UPDATE_DATE_COLUMN, new Object[]{new Date(), new Date(), tableDefinition.getComparator(UPDATE_DATE_COLUMN), UPDATE_DATE_COLUMN});
        filterController.setPanelObjects(REFERENCE_COLUMN, new Object[]{new ArrayList(), REFERENCE_COLUMN});
        filterController.setPanelObjects("Message", new Object[]{new ArrayList(), MESSAGE_COLUMN});

        filterListener = new FilterAdapter(this);

        filterController.addListener(filterListener);
    }

    final void updateTitle() {
        // Total comes from the model's row count, Visible from the table view after filtering. For
        // example, with 120 rows in the model and 45 passing the filters, the title reads
        // "Messages", then the current filter label, then " - Total: 120 - Visible: 45".
        int total = ((KeyedTableModel) gTable.getModel()).getRowCount();
        int visible = gTable.getRowCount();
        String title = "Messages" + viewfilter
                + " - Total: " + total
                + " - Visible: " + visible;
        // The title's colour comes from filterColor, so a filtered view shows its title in red.
        jScrollPane.setBorder(new TitledBorder(null, title, 0, 0, new Font("Dialog", Font.ITALIC, 11), filterColor));
    }

    void updateFilterState(TableFilter[] filters) {
        // A null array and an empty array both count as no filter.
        if (filters == null || filters.length == 0) {
            viewfilter = UNFILTERED_LABEL;
            filterColor = Color.BLACK;
        } else {
            viewfilter = FILTERED_LABEL;
            filterColor = Color.RED;
        }
        updateTitle();
    }

    protected void createPopup() {
        super.createPopup();
        this.popuItem_Property = new JMenuItem("Property");
        this.popupItem_PropertyListener = new PropertyMenuListener(this);
        this.popuItem_Property.addActionListener(this.popupItem_PropertyListener);
        this.popup.add(this.popuItem_Property);
    }

    /**
     * The dialog is created lazily and reused. The selection listener is added when the dialog
     * is created, after the one an earlier dialog added is removed, so it is registered once.
     */
    final void showDialog() {
        // The window is looked up again on each call. Only a newly created dialog is tied to it,
        // so a reused dialog keeps the frame it was created with.
        final JFrame window = (JFrame) SwingUtilities.getWindowAncestor(this);
        if (jDialog == null) {
            jDialog = new FilterDialog(this, window, false);
            jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            final Container cp = jDialog.getContentPane();
            cp.setLayout(new BorderLayout());
            cp.add(new DetailMessagePanel(this, MESSAGE_COLUMN));
            // Removing before adding keeps the panel registered once, even when an earlier dialog
            // already added it.
            gTable.getSelectionModel().removeListSelectionListener(this);
            gTable.getSelectionModel().addListSelectionListener(this);
        }
        // The content is filled before pack so the dialog is sized to the current row's details.
        refreshDialogContent();
        jDialog.pack();
        jDialog.setLocationRelativeTo(this);
        jDialog.setVisible(true);
    }

    /**
     * Reads the DetailMessagePanel from content slot 0, where showDialog placed it. With no selection,
     * an empty map is shown.
     */
    private void refreshDialogContent() {
        if (jDialog != null) {
            // The cast relies on the dialog holding exactly the panel showDialog added; content
            // emptied by a dispose would make getComponent throw, which the jDialog null check
            // prevents.
            final DetailMessagePanel listPanel
                    = (DetailMessagePanel) jDialog.getContentPane().getComponent(0);
            final int selectedRow = gTable.getSelectedRow();
            // A new map is filled and handed over, so the panel never receives the model's own row
            // map.
            final Map<Object, Object> map = new HashMap();
            if (selectedRow != -1) {
                //finds the record within the table
                final Rectangle rectangle = gTable.getCellRect(selectedRow, -1, false);
                if (rectangle != null) {
                    gTable.scrollRectToVisible(rectangle);
                }
                //gets the visible row data map
                final RowController3 controller = gTable.getRowController();
                // The selected index is a view row of the reversed, filtered table; it is turned
                // into a row key before reading the model. For example, the top visible row may be
                // the newest record in the model.
                map.putAll(((KeyedTableModel) gTable.getModel()).getRow(controller.convertRowViewToRowKey(selectedRow)));
            }
            listPanel.showDetails(map);
        }
    }

    public void onDown(DetailMessagePanel listPanel) {
        this.moveSelection(true, listPanel);
    }

    private void moveSelection(boolean isDown, DetailMessagePanel listPanel) {
        final int selectedRow = gTable.getSelectedRow();
        final int rowCount = gTable.getRowCount();
        int nextRow;
        if (isDown) {
            // Selection wraps around. With 5 rows, Down from row 4 goes to 0, and Up from row 0
            // goes to 4. With no selection (-1), Down goes to 0.
            nextRow = (selectedRow == rowCount - 1) ? 0 : selectedRow + 1;
        } else {
            nextRow = (selectedRow == 0) ? rowCount - 1 : Math.max(selectedRow - 1, -1);
        }
        // Changing the selection fires valueChanged, which refreshes the dialog, so nothing here
        // updates the dialog directly.
        gTable.getSelectionModel().setSelectionInterval(nextRow, nextRow);
    }

    public void onCancel(DetailMessagePanel listPanel) {
        // Cancel and confirm both close the dialog the same way.
        onConfirm(listPanel);
    }

    public void onConfirm(DetailMessagePanel listPanel) {
        // The selection listener stays registered after the dialog closes; refreshDialogContent
        // checks for a null jDialog, so later selection events do nothing.
        if (jDialog != null) {
            jDialog.dispose();
            jDialog = null;
        }
    }

    public void onUp(DetailMessagePanel listPanel) {
        this.moveSelection(false, listPanel);
    }

    public void valueChanged(ListSelectionEvent lse) {
        // Events fired while a selection is still changing are skipped, so the dialog is rebuilt
        // once per finished change.
        if (lse.getValueIsAdjusting()) {
            return;
        }
        refreshDialogContent();
    }

    public void setFilterValues(List listOfFilters) {
        super.setFilterValues(listOfFilters);
        updateTitle();
    }

    public void onDataUpdated(String key, Map rowData) {
        // The title is recounted after each data change because rows may have been added and may
        // or may not pass the current filters.
        super.onDataUpdated(key, rowData);
        updateTitle();
    }

    public void onRowUpdated(String key, Map oldRow, Map newRow) {
        super.onRowUpdated(key, oldRow, newRow);

        updateTitle();
        if (jDialog == null) {
            return;
        }
        // Only an open, visible dialog is refreshed, and only when the updated row is the one
        // shown. The row key is converted to a view index and compared with the selected view row.
        if (jDialog.isVisible() == false) {
            return;
        }
        //if key corresponds to an active selection, should update dialog
        int selectedRow = gTable.getSelectedRow();
        if (selectedRow == -1) {
            return;
        }
        if (selectedRow == gTable.getRowController().convertRowKeyToRowView(key)) {
            refreshDialogContent();
        }
    }

    public void setInteractive(boolean status) {
        super.setInteractive(status);
        if (jDialog != null) {
            // The dialog is hidden when the view stops being interactive, but it is not shown
            // again when interactivity returns.
            if (status == false) {
                jDialog.setVisible(status);
            }

        }
    }

    public void saveState(Map stateMap) {
        // The settings are stored as a one-element list under TABLE_STATE_KEY; restoreState checks
        // for exactly that shape.
        Map map = getViewState(stateMap);
        List saveStateList = new ArrayList();
        saveStateList.add(gTable.getGTableSettings());
        map.put(TABLE_STATE_KEY, saveStateList);

    }

    public void restoreState(Map stateMap) {
        Map map = getStoredState(stateMap);
        if (map == null) {
            return;
        }
        List saveStateList = (List) map.get(TABLE_STATE_KEY);
        // A missing entry, or a list of any other length, leaves the current settings unchanged;
        // the single element is read as a String.
        if (saveStateList == null || saveStateList.size() != 1) {
            return;
        }

        gTable.setGTableSettings(((String) saveStateList.get(0)));

        // The table is refreshed after the settings are applied so they take effect on screen.
        TableFactory.refreshTable(gTable);

    }

    public void onDoubleClick() {
        super.onDoubleClick();
        // After the base handling, a double-click opens or reuses the detail dialog for the row
        // that is now selected.
        showDialog();
    }
}
