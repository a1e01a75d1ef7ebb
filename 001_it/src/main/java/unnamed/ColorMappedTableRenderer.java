/*
 * Cell renderer for the transaction report table that picks each row's background and foreground
 * colours from the render context's colour map. For the from/to column, the map key joins that
 * column's constant with the row's from/to value; every other column is keyed by the row's symbol
 * value. When the lookup finds no entry, or anything throws, the inherited renderer decides. The
 * selection background is the mapped background blended halfway with the inherited selection
 * colour.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

/**
 * Considera la ColorProperty che viene settata nelle colonne sulla propria classe, 
 * se è presente allora ignora il colore del parametro che viene settato nella columnClass
 *
 */
public class ColorMappedTableRenderer extends BaseCellRenderer
{
    public static final double SELECTION_TRASPARENCY=0.3;

    protected Color getBackground(Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column,
        GTable table,
        TableRenderContext context,
        RowController3 rowController,
        Object rowKey,
        String columnName,
        Component comp) 
    {
        // White is kept, and the inherited colour is never consulted, when the row has no key
        // value or the context has no colour map; only a missing map entry falls back to super.
        Color background = Color.WHITE;
        
        try {
            // The cast assumes a KeyedTableModel. Any other model, or a map value that is not a
            // Color, ends in the catch below.
            KeyedTableModel model = (KeyedTableModel)table.getModel();
            // The view column is turned into a model index so the internal name stays right after
            // the user reorders columns.
            int modelColumn = table.convertColumnIndexToModel(column);
            String colName = table.getColumnController().getColumnInternalName(modelColumn);
    
            if( colName != null && colName.equals(TransactionReportingConfig.FROM_TO_COLUMN) ) {
                // la colonna è quella del from/to
                Object fromToValue = model.getValueAt(rowKey, TransactionReportingConfig.FROM_TO_COLUMN);
                if( fromToValue != null ) {
                    // e c'è un valore associato
                    String propertyName = new StringBuffer().append(TransactionReportingConfig.FROM_TO_COLUMN).append(fromToValue).toString();
                    Map myColorMapping = context.getColorProperties();
                    if( myColorMapping != null ) {
                        background = (Color)myColorMapping.get(propertyName);
                    }
                }
                if( background == null ) {
                    background = super.getBackground(value, isSelected, hasFocus, row, column, table, context, rowController, rowKey, columnName,comp );
                }
            
            }
            else {
                // la colonna è una qualsiasi
                Object symbol = model.getValueAt(rowKey, TransactionReportingConfig.SYMBOL_COLUMN);
                if( symbol != null ) {
                    Map myColorMapping = context.getColorProperties();
                    if( myColorMapping != null ) {
                        // Here the raw symbol object is the key, not a string built from it, so
                        // map keys must equal that object.
                        background = (Color)myColorMapping.get(symbol);
                    }
                }
                
                if( background == null ) {
                    background = super.getBackground(value, isSelected, hasFocus, row, column, table, context, rowController, rowKey, columnName,comp  );
                }
            }
        }
        catch(Exception ex) {
            // Any failure is printed, and rendering goes on with the inherited colour instead of
            // breaking the table paint.
            ex.printStackTrace();
            background = super.getBackground(value, isSelected, hasFocus, row, column, table, context, rowController, rowKey, columnName,comp  );
        }
        
        return background;
    }

    @Override
    protected Color getForeground(Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column,
        GTable table,
        TableRenderContext context,
        RowController3 rowController, Object rowKey, String columnName, Component comp  
    )
    {
        // Black is kept when the row lacks a key value or the context has no colour map; only a
        // missing entry defers to super.
        Color foreground = Color.BLACK;
        
        try {
            
            int modelColumn = table.convertColumnIndexToModel(column);
            String colName = table.getColumnController().getColumnInternalName(modelColumn);

            KeyedTableModel model = (KeyedTableModel)table.getModel();

            if( colName != null && colName.equals(TransactionReportingConfig.FROM_TO_COLUMN) ) {
                // la colonna è quella del from/to
                Object fromToValue = model.getValueAt(rowKey, TransactionReportingConfig.FROM_TO_COLUMN);

                if( fromToValue != null ) {
                    // e c'è un valore associato
                    String propertyName = new StringBuffer().append(TransactionReportingConfig.FOREGROUND_KEY_PREFIX).append(TransactionReportingConfig.FROM_TO_COLUMN).append(fromToValue).toString();
                    Map myColorMapping = context.getColorProperties();
                    if( myColorMapping != null ) {
                        foreground = (Color)myColorMapping.get(propertyName);
                    }
                }
                if( foreground == null ) {
                    foreground = super.getForeground(value, isSelected, hasFocus, row, column, table, context, rowController, rowKey, columnName,comp  );
                }
            }   
            else {
                Object symbol = model.getValueAt(rowKey, TransactionReportingConfig.SYMBOL_COLUMN);
                if( symbol != null ) {
                    Map myColorMapping = context.getColorProperties();
                    if( myColorMapping != null ) {
                        // Unlike getBackground, the symbol is turned into a string and prefixed,
                        // so background and foreground entries for one symbol stay apart.
                        foreground = (Color)myColorMapping.get(new StringBuilder(TransactionReportingConfig.FOREGROUND_KEY_PREFIX).append(symbol).toString());
                    }
                }
                
                if( foreground == null ) {
                    foreground = super.getForeground(value, isSelected, hasFocus, row, column, table, context, rowController, rowKey, columnName,comp );
                }
            }
            
        }
        catch(Exception ex) {
            ex.printStackTrace();
            foreground = super.getForeground(value, isSelected, hasFocus, row, column, table, context, rowController, rowKey, columnName,comp  );
        }
                
        return foreground;
    }
        
    protected Color getSelectionBackground(Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column,
        GTable table,
        TableRenderContext context,
        RowController3 rowController, Object rowKey, String columnName, Component component  
    )
    {
       
        
        // The first colour comes from this class's getBackground, so a mapped row colour shows
        // through the selection highlight instead of being replaced.
        return getMixedColor(getBackground(value, isSelected, hasFocus, row, column, table, context, rowController, rowKey, columnName,component ),
            super.getSelectionBackground(value, isSelected, hasFocus, row, column, table, context, rowController, rowKey, columnName,component ));
    }

    private Color getMixedColor(Color c1, Color c2) {
        int r = c2.getRed();
        int g = c2.getGreen();
        int b = c2.getBlue();

        int r1 = c1.getRed();
        int g1 = c1.getGreen();
        int b1 = c1.getBlue();

        int alfa = 0;
        
        // Each channel lands halfway between the two colours, truncated. For example, white
        // (255,255,255) mixed with (0,0,128) gives (127,127,191), since 255+0.5*(128-255)=191.5.
        // With alfa at zero the offset adds nothing.
        Color mixed = new Color( (int) (r1 + 0.5 * (r - r1 + alfa)), (int) (g1 + 0.5 * (g - g1 + alfa)),
            (int) (b1 + 0.5 * (b - b1 + alfa)));
        return mixed;
    }



}
