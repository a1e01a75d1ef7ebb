/*
 * Renders a table cell by filling a PatternTemplate's MessageFormat pattern with values taken from
 * the row, then adds an icon, a focus border and per-row colours. Rows whose subRef server is in
 * the shared status set get connection-down colours, which take priority over every other choice.
 * Otherwise bid and ask columns get their own foreground colours. Subclasses change only the icon,
 * through getDefaultIcon.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.text.Format;
import java.text.MessageFormat;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import unnamed.ColumnSpec;
import unnamed.ExtendedRow;

class PatternCellRenderer extends BaseCellRenderer2 {

    public PatternTemplate patternData;
    /**
     * Holds server identifiers that are compared against each row's subRef. The set is kept by
     * reference, so the caller's later changes show on the next repaint.
     */
    private Set status;
    private ImageIcon empty;

    public PatternCellRenderer(PatternTemplate pd, ToolIdentifier unit, Set cancelled) {
        patternData = pd;
        status = cancelled;
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setHorizontalTextPosition(SwingConstants.RIGHT);
        empty = new ImageIcon((((ImageIcon) ToolInstance.getToolProperty(unit, "gif_EMPTY")).getImage()).getScaledInstance(16, 16, Image.SCALE_SMOOTH));
    }

    @Override
    public Component getTableCellRendererComponent(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table) {
        Object pattern = value;
        if (value instanceof ExtendedRow && patternData != null) {

            ExtendedRow rowAttr = (ExtendedRow) value;
            // Argument i of the pattern comes from ColumnSpec i. With specs Bid and Ask, no
            // formats, a row holding Bid 1.5 and no Ask, and the pattern "{0} / {1}", the cell
            // text is "1.5 / ". A column's Format, when one is set, receives the value even if it
            // is null.
            List colSpec = patternData.getValues();
            String[] pars = new String[colSpec.size()];
            for (int i = 0; i < colSpec.size(); i++) {
                ColumnSpec col = (ColumnSpec) colSpec.get(i);
                Object o = rowAttr.get(col.getName());
                Format format = col.getFormat();
                if (format == null)
                    pars[i] = (o == null) ? "" : o.toString();
                else
                    pars[i] = format.format(o);
            }

            pattern = MessageFormat.format(patternData.getPattern(), pars);
        }

        Component c = super.getTableCellRendererComponent(pattern, isSelected, hasFocus, row, column, table);
        // The icon is chosen from the original value, not the formatted text, so getDefaultIcon
        // can inspect the row.
        this.setIcon(getDefaultIcon(value));
        this.setHorizontalAlignment(SwingConstants.CENTER);

        TableRenderContext viewSettings = table.getViewSettings();
        Border border = hasFocus
                ? BorderFactory.createLineBorder(viewSettings.getSelectionBackground())
                : BorderFactory.createEmptyBorder();
        this.setBorder(border);

        // Grow the row so the formatted pattern fits
        if (value instanceof ExtendedRow && patternData != null) {
            // Height only ever grows here: a row height of 16 with a minimum of 32 becomes 32,
            // while a larger height is left unchanged.
            int h = table.getRowHeight();
            int minH = c.getMinimumSize().height;
            if (h < minH)
                table.setRowHeight(minH);
        }
        return c;
    }

    protected Icon getDefaultIcon(Object value) {
        return empty;
    }

    @Override
    protected Color getBackground(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, TableRenderContext context, RowController3 rowController, Object keyFromYModel, String keyFromXModel, Component cr) {
        String server = (String) ((KeyedTableModel) table.getModel()).getValueAt(keyFromYModel, "subRef");
        if (status.contains(server))
            return (Color) context.getColorProperties().get("Table.ConnectionDownCellBackground");
        else
            return super.getBackground(value, isSelected, hasFocus, row, column, table, context, rowController, keyFromYModel, keyFromXModel, cr);
    }

    @Override
    protected Color getForeground(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, TableRenderContext context, RowController3 rowController, Object keyFromYModel, String keyFromXModel, Component cr) {
        // Order matters: a connection-down row keeps its colour even in a bid or ask column.
        String server = (String) ((KeyedTableModel) table.getModel()).getValueAt(keyFromYModel, "subRef");
        if (status.contains(server))
            return (Color) context.getColorProperties().get("Table.ConnectionDownCellForeground");
        else if (Utils.isBid(keyFromXModel))
            return (Color) context.getColorProperties().get("Table.BidForeground");
        else if (Utils.isAsk(keyFromXModel))
            return (Color) context.getColorProperties().get("Table.AskForeground");
        else
            return super.getForeground(value, isSelected, hasFocus, row, column, table, context, rowController, keyFromYModel, keyFromXModel, cr);
    }
}
