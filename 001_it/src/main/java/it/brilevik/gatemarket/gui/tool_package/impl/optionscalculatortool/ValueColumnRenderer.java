/*
 * Table cell renderer that styles the column whose position key is Val like the table header.
 * Those cells get the header background, both normal and selected, the header cell border, and a
 * plain UI update when painted. Other columns get the base renderer's colours and an empty border.
 * getTableCellRendererComponent stores the column key so that paintComponent, which runs later for
 * the same cell, can choose the painting path.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class ValueColumnRenderer extends BaseCellRenderer2 {

    /**
     * Read once from the look and feel when the class loads; a later look-and-feel change does not
     * refresh it.
     */
    private static Border m_border;

    /**
     * Set by getTableCellRendererComponent and read by paintComponent; it is null until the first
     * cell is prepared.
     */
    private String colKey;

    static {
        m_border = UIManager.getBorder("TableHeader.cellBorder");
    }

    @Override
    protected Color getBackground(Object value, boolean isSelected, boolean hasFocus, int row, int col, GTable table, TableRenderContext tc, RowController3 controller, Object row2, String position,
            Component component) {

        String tableName = position;

        // Columns are matched by exact, case-sensitive key, so "val" gets the base colours.
        if (tableName.equals("Val")) {

            return table.getTableHeader().getBackground();

        } else {

            return super.getBackground(value, isSelected, hasFocus, row, col, table, tc, controller, row2, position, component);

        }

    }

    @Override
    protected Color getSelectionBackground(Object value, boolean isSelected, boolean hasFocus, int row, int col, GTable table, TableRenderContext tc, RowController3 controller, Object row2,
            String position, Component component) {

        String tableName = position;

        if (tableName.equals("Val")) {

            return table.getTableHeader().getBackground();

        } else {

            return super.getSelectionBackground(value, isSelected, hasFocus, row, col, table, tc, controller, row2, position, component);

        }

    }

    @Override
    public Component getTableCellRendererComponent(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, RowController3 controller, Object row2, String position) {
        Component component = super.getTableCellRendererComponent(value, isSelected, hasFocus, row, column, table, controller, row2, position);

        this.colKey = position;

        if (position.equals("Val")) {
            setBorder(m_border);
        } else {
            setBorder(BorderFactory.createEmptyBorder());
        }

        return component;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // For Val cells the UI delegate's update paints on a copy of the Graphics, which is
        // disposed afterwards so the caller's graphics state stays unchanged.
        if (this.colKey != null && this.colKey.equals("Val")) {
            if (this.ui != null) {
                Graphics scratchGraphics = (g == null) ? null : g.create();
                try {
                    this.ui.update(scratchGraphics, this);
                } finally {
                    scratchGraphics.dispose();
                }
            }
        } else {
            super.paintComponent(g);
        }
    }

}
