package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingController;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import unnamed.PrintableReport;
import unnamed.ReportPrinter;
import unnamed.ResourceBundleRegistry;

/**
 * A member's report in the transaction reporting frames: a table of its rows, one column a field,
 * with a toolbar whose Refresh asks the rows again; Filter keeps the rows holding a text.
 */
public class ReportingPanelBase extends JPanel implements PrintableReport {
    protected final ReportingController reportingController;
    private final String title;
    private final String[] columns;
    private final DefaultTableModel tableModel;
    private final JTable table;
    private final TableRowSorter sorter;
    private final JToolBar toolBar;

    public ReportingPanelBase(ReportingController reportingController, String title, String[] columns) {
        super(new BorderLayout());
        this.reportingController = reportingController;
        this.title = title;
        this.columns = columns;
        tableModel = new DefaultTableModel(columns, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        table = new JTable(tableModel);
        sorter = new TableRowSorter(tableModel);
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

    public String getTitle() {
        return title;
    }

    public JTable getTable() {
        return table;
    }

    /** Shows the rows, each a map of the columns' fields; a field the row lacks stays empty. */
    public void setRows(List rows) {
        tableModel.setRowCount(0);
        for (int i = 0; i < rows.size(); i++) {
            Map row = (Map) rows.get(i);
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                values[c] = row.get(columns[c]);
            }
            tableModel.addRow(values);
        }
    }

    /** Asks the report's rows again. */
    public void refreshData() {
        reportingController.refresh();
    }

    public void setToolBarVisible(boolean visible) {
        toolBar.setVisible(visible);
    }

    /** Keeps the rows with a cell holding the text, case aside; an empty text shows them all. */
    public void applyFilter(String text) {
        sorter.setRowFilter(text == null || text.length() == 0 ? null
                : RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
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
        new ReportPrinter(title, table).print();
    }

    @Override
    public void printPreview() {
        new ReportPrinter(title, table).showPreview();
    }

    @Override
    public void filter() {
        String text = JOptionPane.showInputDialog(this, title, "Filter", JOptionPane.QUESTION_MESSAGE);
        if (text != null) {
            applyFilter(text);
        }
    }
}
