/*
 * Cell renderer that makes a row tall enough for a multi-line instrument. It finds the row's
 * PriceInfoRow in the container's model cache, reads the instrument's line count, and sets the row
 * height to the table's base height times that count. Borders, opacity and painting defer to
 * BaseCellRenderer and GuiConstants.paintWithUi.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.border.Border;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.util.GuiConstants;

class RowHeightRenderer extends BaseCellRenderer {
    
    final PriceInfoWatcher watcher;

    public RowHeightRenderer(PriceInfoWatcher watcher, SplitTableContainer container) {
        super(watcher, container);
        this.watcher = watcher;
    }

    @Override
    public Component getTableCellRendererComponent(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table) {
        JComponent component = (JComponent)super.getTableCellRendererComponent(value, isSelected, hasFocus, row, column, table);
        // The table-wide row height is the unit, so every height this renderer sets is a whole
        // multiple of it.
        int baseHeight = table.getRowHeight();
        Map rows = this.gSplitTableContainer.getModelCache();

        // The row keeps one line in each of these cases: no cache, no cached row, no instrument,
        // or a single-line instrument. Math.max turns a line count of zero or below into 1. For
        // example, a base height of 16 with 3 lines gives 48.
        int lines = 1;
        try {
            if (rows != null) {
                // The renderer's row argument is a view index, so it is converted to the model key
                // before the cache lookup. The cast assumes row keys are Strings.
                String rowKey = (String)table.getRowController().convertRowViewToRowKey(row);
                PriceInfoRow priceRow = (PriceInfoRow)rows.get(rowKey);
                if (priceRow != null) {
                    Instrument instrument = priceRow.getInstrument();
                    if (instrument != null && instrument.isMultiLine()) {
                        lines = Math.max(instrument.getLineCount(), 1);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the lookup, such as a ClassCastException, is printed and the row
            // falls back to a single line.
            e.printStackTrace();
        }

        int height = baseHeight * (lines);
        // The height is written only when it differs, so repeated renders of an already sized row
        // leave it alone.
        if (table.getRowHeight(row) != height) {
            table.setRowHeight(row, height);
        }

        return component;
    }

    @Override
    public Border getBorder(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, TableRenderContext context, RowController3 rowController, Object rowKey, String columnName, Component component) {
        Border border = super.getBorder(value, isSelected, hasFocus, row, column, table, context, rowController, rowKey, columnName, component);
        return border;
    }

    @Override
    public boolean isOpaque() {
        return super.isOpaque();
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        GuiConstants.paintWithUi(this, this.ui, graphics);
    }
}
