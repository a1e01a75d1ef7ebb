/*
 * Single-column, read-only table used as a row header beside another JTable. It copies that
 * table's header border into its cell renderer and shares its selection model. It starts with one
 * row per source row at matching heights, and it attaches listeners for the source's model changes
 * and its rowHeight property. Every row added or removed here also recomputes the bar's width from
 * the row count.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class RowBar
extends JTable {
    /**
     * Rows are added with no data; DefaultTableModel pads each one with empty cells.
     */
    private static final Object[] value = null;
    /**
     * Floor for the bar's width in pixels; updateHeaderWidth uses the same 19.
     */
    private static final int minWidth = 19;

    public RowBar(JTable table) {
        super(0, 1);
        this.getColumnModel().getColumn(0).setHeaderValue("");
        ConfirmDialogListener cellRenderer = new ConfirmDialogListener();
        cellRenderer.setBorder(((JComponent)table.getTableHeader().getDefaultRenderer()).getBorder());
        this.setDefaultRenderer(Object.class, cellRenderer);
        this.setRowHeight(this.getRowHeight());
        table.getModel().addTableModelListener(new DataSourceSelectionListener(this, table));
        table.addPropertyChangeListener("rowHeight", new HeaderMouseHandler(this));
        // With a shared selection model, selecting a row in either table selects that row in both.
        this.setSelectionModel(table.getSelectionModel());
        this.initRows(table.getRowCount(), table);
    }

    /**
     * Heights are copied row by row so that rows differing from the default still line up with the
     * source table.
     */
    private void initRows(int rowCount, JTable jTable) {
        for (int i = 0; i < rowCount; ++i) {
            ((DefaultTableModel)this.getModel()).addRow(value);
            this.setRowHeight(i, jTable.getRowHeight(i));
        }
        this.updateHeaderWidth();
    }

    final void insertRow2(int row, JTable jTable) {
        ((DefaultTableModel)this.getModel()).insertRow(row, value);
        this.updateHeaderWidth();
    }

    final void removeRow(int row) {
        ((DefaultTableModel)this.getModel()).removeRow(row);
        this.updateHeaderWidth();
    }

    // widens the bar so the largest row number fits
    private void updateHeaderWidth() {
        FontMetrics fontMetrics = this.getFontMetrics(this.getFont());
        // Example: with 88 rows the width is the pixel width of "88" plus 5, raised to 19 if
        // narrower. Only the preferred viewport width changes; its height is kept.
        int width = fontMetrics.stringWidth(String.valueOf(this.getRowCount())) + 5;
        if (width < 19) {
            width = 19;
        }
        Dimension dimension = this.getPreferredScrollableViewportSize();
        dimension.width = width;
        this.setPreferredScrollableViewportSize(dimension);
        dimension = null;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * Reordering and resizing are turned off on the header returned here; main places it in the
     * scroll pane's upper-left corner.
     */
    public Component getConfiguredHeader() {
        JTableHeader jTableHeader = this.getTableHeader();
        jTableHeader.setReorderingAllowed(false);
        jTableHeader.setResizingAllowed(false);
        return jTableHeader;
    }

    /**
     * Demo: an 88-row, four-column table with several custom row heights, this bar as the scroll
     * pane's row header, and "-" and "+" buttons wired to GroupTableModel and AddRowListener.
     */
    public static void main(String[] args) {
        JButton jButton;
        JFrame jFrame = new JFrame();
        jFrame.getContentPane().setLayout(new BorderLayout());
        Object[][] data = new Object[88][4];
        String[] columnNames = new String[]{"NAME", "TYPE", "MANDATORY", "CHANGEABLE"};
        DefaultTableModel defaultTableModel = new DefaultTableModel(data, columnNames);
        TableModelEditor tableModelEditor = new TableModelEditor(defaultTableModel);
        tableModelEditor.setRowHeight(3, 2);
        tableModelEditor.setRowHeight(4, 5);
        tableModelEditor.setRowHeight(5, 30);
        tableModelEditor.setRowHeight(6, 10);
        tableModelEditor.setRowHeight(7, 44);
        tableModelEditor.setRowHeight(8, 2);
        RowBar rowBar = new RowBar(tableModelEditor);
        JScrollPane jScrollPane = new JScrollPane(tableModelEditor);
        jScrollPane.setRowHeaderView(rowBar);
        jScrollPane.setCorner("UPPER_LEFT_CORNER", rowBar.getConfiguredHeader());
        jFrame.getContentPane().add(jScrollPane, "Center");
        jButton = new JButton("-");
        jButton.addActionListener(new GroupTableModel(tableModelEditor));
        jFrame.getContentPane().add(jButton, "East");
        jButton = new JButton("+");
        jButton.addActionListener(new AddRowListener(tableModelEditor));
        jFrame.getContentPane().add(jButton, "West");
        jFrame.setVisible(true);
    }
}
