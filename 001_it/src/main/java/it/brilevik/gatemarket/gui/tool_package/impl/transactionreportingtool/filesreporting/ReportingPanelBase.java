package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingController;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import unnamed.CellEventHandler;
import unnamed.PrintableReport;
import unnamed.ReportPrinter;
import unnamed.ResourceBundleRegistry;

/**
 * A member's report in the transaction reporting frames: a table of its rows, one column a field,
 * with a toolbar whose Refresh asks the rows again; Filter keeps the rows holding a text. A report
 * on a KeyedTableModel (FileStatisticsPanel, the files) builds its own table and toolbar in
 * buildPanel, which its constructor runs.
 */
public class ReportingPanelBase extends JPanel implements PrintableReport, CellEventHandler {
    protected final ReportingController reportingController;
    private final String title;
    private final String[] columns;
    private final DefaultTableModel rows;
    private final JTable table;
    private final TableRowSorter sorter;
    private final JToolBar toolBar;
    /** The rows of a report that shows them in its own table, keyed by their key column. */
    protected KeyedTableModel tableModel;
    /** The title's mark of a filter on the rows, and its colour (refreshView). */
    protected String viewfilter = "";
    protected Color filterColor = Color.BLACK;
    /** The menu a right click on a row shows: the items a report adds. */
    protected final JPopupMenu popup = new JPopupMenu();

    public ReportingPanelBase(ReportingController reportingController, String title, String[] columns) {
        super(new BorderLayout());
        this.reportingController = reportingController;
        this.title = title;
        this.columns = columns;
        rows = new DefaultTableModel(columns, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        table = new JTable(rows);
        sorter = new TableRowSorter(rows);
        table.setRowSorter(sorter);
        String bundle = reportingController.getToolUnit().getToolId();
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        JButton refresh = new JButton(ResourceBundleRegistry.getString(bundle, "MNU_ITEM_REFRESH"));
        refresh.addActionListener(new RefreshListener(this));
        toolBar.add(refresh);
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        setBorder(BorderFactory.createTitledBorder(title));
    }

    /** A report on the rows of the model, built by buildPanel; shownTotals asks for its totals. */
    public ReportingPanelBase(ReportingController reportingController, KeyedTableModel tableModel, boolean shownTotals) {
        super(new BorderLayout());
        this.reportingController = reportingController;
        this.tableModel = tableModel;
        title = null;
        columns = null;
        rows = null;
        table = null;
        sorter = null;
        toolBar = null;
        buildPanel(shownTotals);
    }

    /** Builds the report's table and toolbar; the base adds nothing of its own. */
    public void buildPanel(boolean showTotal) {
    }

    /** Lets go of what buildPanel built; the base holds nothing (the rows are the controller's). */
    protected void cleanup() {
    }

    public String getTitle() {
        return title;
    }

    public JTable getTable() {
        return table;
    }

    /** Shows the rows, each a map of the columns' fields; a field the row lacks stays empty. */
    public void setRows(List shown) {
        if (tableModel != null) {
            tableModel.clearRows();
            for (int i = 0; i < shown.size(); i++) {
                Map row = new HashMap((Map) shown.get(i));
                // a row whose key came before (a file sent again) is shown once, as it stands last
                tableModel.removeRow(row.get(tableModel.getKeyColumn()));
                tableModel.addRow(row);
            }
            updateTableTitle();
            return;
        }
        rows.setRowCount(0);
        for (int i = 0; i < shown.size(); i++) {
            Map row = (Map) shown.get(i);
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                values[c] = row.get(columns[c]);
            }
            rows.addRow(values);
        }
    }

    /** Asks the report's rows again. */
    public void refreshData() {
        reportingController.refresh();
    }

    public void setToolBarVisible(boolean visible) {
        if (toolBar != null) {
            toolBar.setVisible(visible);
        }
    }

    /** Keeps the rows with a cell holding the text, case aside; an empty text shows them all. */
    public void applyFilter(final String text) {
        TableFilter[] filters = text == null || text.length() == 0 ? null : new TableFilter[] { new TableFilter() {
            @Override
            public boolean accept(Map row, Object key, GTable source) {
                for (Iterator i = row.values().iterator(); i.hasNext();) {
                    Object value = i.next();
                    if (value != null && value.toString().toLowerCase().contains(text.toLowerCase())) {
                        return true;
                    }
                }
                return false;
            }
        } };
        applyFilter(filters);
        refreshView(filters);
    }

    /** The title marks a filter on the rows (the tool's VIEW_FILTER_ON, in red), or none. */
    protected void refreshView(TableFilter[] filters) {
        boolean filtered = filters != null && filters.length > 0;
        viewfilter = ResourceBundleRegistry.getString(reportingController.getToolUnit().getToolId(),
                filtered ? "VIEW_FILTER_ON" : "VIEW_FILTER_OFF");
        filterColor = filtered ? Color.RED : Color.BLACK;
        updateTableTitle();
    }

    /** Shows the rows' counts in the table's title; a plain report's title shows none. */
    protected void updateTableTitle() {
    }

    /** The order of a column's values; the base sorts none its own way. */
    protected Comparator getComparator(String columnName) {
        return null;
    }

    /** The report's part of the tool's stored settings, or null. */
    protected Map getTabContents(Map guiStorage) {
        return (Map) guiStorage.get(reportingController.getDataComponentName());
    }

    protected Map getOrCreateTabContents(Map guiStorage) {
        Map contents = getTabContents(guiStorage);
        if (contents == null) {
            contents = new HashMap();
            guiStorage.put(reportingController.getDataComponentName(), contents);
        }
        return contents;
    }

    /** Keeps the report's settings; the base has none of its own. */
    public void saveSettings(Map guiStorage) {
    }

    public void loadSettings(Map guiStorage) {
    }

    /**
     * Keeps the rows that every filter accepts, each given the row as a map of its columns' fields
     * and the row's index as its key; null or no filters show them all.
     */
    protected void applyFilter(final TableFilter[] filters) {
        sorter.setRowFilter(filters == null || filters.length == 0 ? null : new RowFilter() {
            @Override
            public boolean include(RowFilter.Entry entry) {
                Map row = new HashMap();
                for (int c = 0; c < columns.length; c++) {
                    row.put(columns[c], entry.getValue(c));
                }
                for (int i = 0; i < filters.length; i++) {
                    if (!filters[i].accept(row, entry.getIdentifier(), null)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void print() {
        printTable();
    }

    @Override
    public void printPreview() {
        printTablePreview();
    }

    public void printTable() {
        new ReportPrinter(title, table).print();
    }

    public void printTablePreview() {
        new ReportPrinter(title, table).showPreview();
    }

    /** A right click on a row shows the report's menu, when it has items. */
    @Override
    public void onCellEdit(GTable source, int x, int y) {
        if (popup.getComponentCount() > 0) {
            popup.show(source, x, y);
        }
    }

    /** A double click asks nothing of a report. */
    @Override
    public void onCellCancel() {
    }

    @Override
    public void filter() {
        String text = JOptionPane.showInputDialog(this, title, "Filter", JOptionPane.QUESTION_MESSAGE);
        if (text != null) {
            applyFilter(text);
        }
    }
}
