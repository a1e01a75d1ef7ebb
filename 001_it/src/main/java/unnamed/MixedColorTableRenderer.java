/*
 * Table cell renderer whose selected cells blend the row's normal color with the selection color
 * instead of using the selection color outright. Background and foreground are each blended the
 * same way.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

import java.awt.Color;
import java.awt.Component;

class MixedColorTableRenderer extends BaseCellRenderer2{

    public MixedColorTableRenderer(){};


    protected Color getSelectionBackground(final Object value, final boolean selected, final boolean hasFocus, final int row, final int column,final GTable table, final TableRenderContext tableRenderContext, final RowController3 rowController3, final Object rowObjectToRender, final String columnName, final Component component){
        return getMixedColor(super.getBackground(value, selected, hasFocus, row, column, table, tableRenderContext,rowController3, rowObjectToRender, columnName, component),
                super.getSelectionBackground(value, selected, hasFocus, row, column, table, tableRenderContext, rowController3, rowObjectToRender, columnName, component));
    }
    protected Color getSelectionForeground(final Object value, final boolean selected, final boolean hasFocus, final int row, final int column,final GTable table, final TableRenderContext tableRenderContext, final RowController3 rowController3, final Object rowObjectToRender, final String columnName, final Component component){
        return getMixedColor(super.getForeground(value, selected, hasFocus, row, column, table, tableRenderContext, rowController3, rowObjectToRender, columnName, component),super.getSelectionForeground(value, selected, hasFocus, row, column, table, tableRenderContext, rowController3, rowObjectToRender, columnName, component));
    }

    // Moves 70% of the way from the base color towards the selection color
    private Color getMixedColor(Color background, Color selection){
        return new Color((int)(background.getRed()+0.7*(selection.getRed()-background.getRed())),
                (int)(background.getGreen()+0.7*(selection.getGreen()-background.getGreen())),
                (int)(background.getBlue()+0.7*(selection.getBlue()-background.getBlue())));
    }
}
