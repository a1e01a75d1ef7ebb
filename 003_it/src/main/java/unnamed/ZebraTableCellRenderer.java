/*
 * Renders right-aligned cells on darker-shaded row stripes, using look-and-feel colours for text
 * and selection. getBackground also acts on the model: a String cell value that does not parse as
 * an integer causes the row's "Volume" field to be set to empty text before the stripe colour is
 * returned. getVisibleObject applies a matching rule to the display text. It shows nothing for
 * null or empty values and null for non-integer strings, and formats all other values.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;

public class ZebraTableCellRenderer extends BaseCellRenderer {

    public ZebraTableCellRenderer(){
        this.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected Color getBackground(Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column,
            GTable table,
            TableRenderContext settings,
            RowController3 rowData,
            Object rowObject,
            String columnKey,
            Component defaultRendererComponent) {
        Color ret ;
        // The table model must be a KeyedTableModel for this cast to succeed.
        KeyedTableModel centralTm = (KeyedTableModel)table.getModel();

        try{
            if (value instanceof String ){
                // The Integer is made only to test parsing: "12" passes, while "1.5", " 12" or an
                // empty string fail and clear the "Volume" field, whichever column is being
                // painted.
                new Integer((String)value);
            }
        }catch(java.lang.NumberFormatException e){
            try{
                centralTm.setValueAt("", rowObject, "Volume");
            }catch (TableException ex)
            {
                // A failed write is only printed; the stripe colour is returned regardless.
                ex.printStackTrace();
            }
        }

        ret = this.getStripeColor(row);

        return ret;
    }

    @Override
    protected Color getSelectionBackground(Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column,
            GTable table,
            TableRenderContext settings,
            RowController3 rowData,
            Object rowObject,
            String columnKey,
            Component defaultRendererComponent) {
        Color ret = null;

        // Main branch
        if (isSelected) {
            // Selected cells use the look-and-feel selection background; for false the superclass
            // decides.
            ret =  UIManager.getColor("Table.selectionBackground");
        } else  {
            ret =  super.getSelectionBackground(value,
                    isSelected,
                    hasFocus,
                    row,
                    column,
                    table,
                    settings,
                    rowData,
                    rowObject,
                    columnKey,
                    defaultRendererComponent);
        }
        return ret;
    }

    @Override
    protected Color getForeground(Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column,
            GTable table,
            TableRenderContext settings,
            RowController3 rowData,
            Object rowObject,
            String columnKey,
            Component defaultRendererComponent) {
        // Every argument is ignored; text is always the look-and-feel table foreground.
        Color ret = UIManager.getColor("Table.foreground");;

        return ret;
    }

    @Override
    protected Color getSelectionForeground(Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column,
            GTable table,
            TableRenderContext settings,
            RowController3 rowData,
            Object rowObject,
            String columnKey,
            Component defaultRendererComponent) {
        Color ret = UIManager.getColor("Table.selectionForeground");;

        return ret;
    }


    @Override
    public String getVisibleObject(Component component, Font font, int iteration, Color color, Color color2, Object value, Format format, int i, int i0, boolean bln, boolean bln0) {
        // Null and empty values both display as empty text before any parse or format.
        if (value == null)
            value = "";

        if (value.equals(""))
            return value.toString();

        try{
            if (value instanceof String ){
                new Integer((String)value);
            }
        }catch(java.lang.NumberFormatException e){
            // A non-integer String such as "abc" yields null instead of text; non-String values
            // skip this check and go straight to formatting.
            return null;
        }


        if (format != null)
            value = format.format(value);

        if (value == null)
            value = "";

        return value.toString();
    }


    // Alternates a darker shade between even and odd rows
    private Color getStripeColor(int row) {
        // Example: row 0 gives (0+1)%2 = 1, the darker default background; row 1 gives 0, the
        // darker alternate colour.
        return (row + 1) % 2 == 0? GuiConstants.ALTERNATE_ROW_BACKGROUND_COLOR.darker() : GuiConstants.DEFAULT_BACKGROUND_COLOR.darker();
    }

}
