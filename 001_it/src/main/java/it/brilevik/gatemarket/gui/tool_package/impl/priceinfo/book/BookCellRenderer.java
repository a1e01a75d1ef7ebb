/*
 * Renders book table cells and shades the size columns by where each value falls in the current
 * range. The JTable entry point turns the view row into a row key and the view column into an
 * internal column name, then hands off to the GTable overload. That overload picks colours,
 * applies font and format through doSettings, and sets icon and border on one shared component.
 * Selected cells take the base selection colours. Other cells get a translucent bid or ask colour
 * whose opacity grows with the value.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import unnamed.NumberParser;

class BookCellRenderer extends BaseCellRenderer2 {
    /**
     * Supplies the current minimum and maximum bid and ask sizes through its componentModel.
     */
    final BookTab bookTab;
    
    BookCellRenderer(BookTab bookTab) {
        super();
        this.bookTab = bookTab;
    }
    
    @Override
    public Component getTableCellRendererComponent(
        JTable jTable,
        Object aValue,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column
    ) {
        // Empty values are drawn by the table's default renderer.
        if (aValue == null || aValue.toString().length()==0) {
            return jTable.getDefaultRenderer(Object.class).getTableCellRendererComponent(
                    jTable, aValue, isSelected, hasFocus, row, column
                );
        }
        

        // Assumes the renderer is installed only on GTable instances; on any other JTable this
        // cast fails.
        GTable gtable = (GTable) jTable;
        RowController3 rowController = gtable.getRowController();
        // Looks up the row key for the view row, so every later settings lookup is by key.
        Object rowKey = rowController.convertRowViewToRowKey(row);
        // The view column is converted to a model index first, so moved columns still map to the
        // right internal name.
        String columnName = gtable.getColumnController().getColumnInternalName(
            gtable.convertColumnIndexToModel(column)
        );
        return getTableCellRendererComponent(
            aValue, isSelected, hasFocus, row, column, gtable, rowController, rowKey, columnName
        );
    }
    
    @Override
    public void setOpaque(boolean opaque) {
        super.setOpaque(opaque);
    }
    
    @Override
    protected void paintComponent(Graphics g) {
            // Paints through the UI delegate on a copy of the Graphics, so state the delegate
            // changes does not leak back to the caller; the copy is released in finally.
            if (ui != null) {
                final Graphics scratchGraphics = (g == null) ? null : g.create();
                    try {
                    ui.update(scratchGraphics, this);
                } finally {
                    scratchGraphics.dispose();
                }
            }
    }

    
    @Override
    public Component getTableCellRendererComponent(
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column,
        GTable table,
        RowController3 rowController3,
        Object rowKey,
        String columnName
    ) {
        // The same component is reconfigured and returned for every cell, so each property below
        // has to be set again on each call.
        Component cellRendererComponent = getComponent();
        TableRenderContext viewSettings = table.getViewSettings();
        Font cellFont = viewSettings.getFont(rowKey, (Object) columnName);
        int cellFontSize = viewSettings.getAlignment(rowKey, (Object) columnName);

        Color cellBackground = null;
        Color cellForeground = null;

        if (isSelected) {
            cellBackground = getSelectionBackground(
                value,
                isSelected, hasFocus,
                row, column,
                table,
                viewSettings,
                rowController3, rowKey, columnName,
                cellRendererComponent
            );
            cellForeground = getSelectionForeground(
                value,
                isSelected, hasFocus,
                row, column,
                table,
                viewSettings,
                rowController3, rowKey, columnName,
                cellRendererComponent
            );
        } else {// Quantity部分のセルを薄い色にする。
            // Any column name other than BidSize is handled with the ask-side range and colours.
            boolean isBS = columnName.equals("BidSize");
        	
            // Bid Size と Ask Size で異なる色を使用。
        	double _currentValue = isBS ? bookTab.componentModel.getCurrentBidSize() : bookTab.componentModel.getCurrentAskSize();
            double _minValue = isBS ? bookTab.componentModel.getMinBidSize() : bookTab.componentModel.getMinAskSize();
            double _maxValue = isBS ? bookTab.componentModel.getMaxBidSize() : bookTab.componentModel.getMaxAskSize();
            
            // Maps the value linearly from min..max onto 100..255. With min 0, max 100 and a cell
            // value of 50, (50-0)/(100-0)*155 = 77.5, cast to 77, gives alpha 177. The value's
            // text must parse as a number.
            int alphaDouble = 100 + (int)(((NumberParser.parseDouble(value.toString()) - _minValue) / (_maxValue - _minValue)) * 155);
            // More transparent as the size nears the minimum.
            int alpha = Math.max(100, Math.min(255, alphaDouble));

            // Both colour keys must be present in the view settings as Color objects, or the next
            // line fails.
            Color color = isBS ? (Color) table.getViewSettings().getColorProperties().get("Table.BidSizeBackground") : (Color) table.getViewSettings().getColorProperties().get("Table.AskSizeBackground");

            // Keeps the configured RGB and replaces only its alpha.
            Color calculatedColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
            cellBackground = calculatedColor;
            
            
            cellForeground = isBS ? (Color) table.getViewSettings().getColorProperties().get("Table.BidSizeForeground") : (Color) table.getViewSettings().getColorProperties().get("Table.AskSizeForeground");
        }

        // Both the selected and the unselected path end here, where font, colours and the cell
        // format are applied together.
        doSettings(
            cellRendererComponent,
            cellFont, cellFontSize,
            cellBackground, cellForeground,
            value,
            viewSettings.getFormat(rowKey, columnName),
            row,
            column,
            isSelected,
            hasFocus
        );
        setIcon(
            provideIcon(
                value,
                isSelected, hasFocus,
                row, column,
                table,
                viewSettings,
                rowController3, rowKey, columnName,
                cellRendererComponent
            )
        );
        setBorder(
            getBorder(
                value,
                isSelected, hasFocus,
                row, column,
                table,
                viewSettings,
                rowController3, rowKey, columnName,
                cellRendererComponent
            )
        );
        return cellRendererComponent;
    }
}
