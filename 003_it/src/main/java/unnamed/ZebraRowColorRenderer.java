/*
 * Colours table cells in alternating row bands using darkened GuiConstants colours, and takes text
 * and selection colours from the Swing UI defaults. Only the selection background falls back to
 * the superclass, when the cell is not selected.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.Color;
import java.awt.Component;

import javax.swing.UIManager;

public class ZebraRowColorRenderer extends BaseCellRenderer {

   @Override
   protected Color getBackground(Object valueObject, boolean isSelected, boolean hasFocus, int row,
         int column, GTable jtable,
         TableRenderContext cellStyle, RowController3 rowData, Object rowKey, String columnKey, Component component) {
     // The unselected background depends only on the row index passed in, not on the value or the
     // style.
     return alternateRowColor(row);
   }


   @Override
   protected Color getSelectionBackground(Object valueObject, boolean isSelected, boolean hasFocus, int row, int column, GTable jtable,
        TableRenderContext cellStyle, RowController3 rowData, Object rowKey, String columnKey, Component component) {
     // Selected cells take the look-and-feel selection colour; in other cases BaseCellRenderer
     // chooses.
     if (isSelected) return UIManager.getColor("Table.selectionBackground");
     else return super.getSelectionBackground(valueObject, isSelected, hasFocus, row, column, jtable, cellStyle, rowData, rowKey, columnKey,component);
   }


   @Override
   protected Color getForeground(Object valueObject, boolean isSelected, boolean hasFocus, int row, int column, GTable jtable,
        TableRenderContext cellStyle, RowController3 rowData, Object rowKey, String columnKey, Component component) {
     // Every cell gets the same text colour, whatever its value or style.
     return UIManager.getColor("Table.foreground");
   }

    @Override
   protected Color getSelectionForeground(Object valueObject, boolean isSelected, boolean hasFocus, int row, int column, GTable jtable,
       TableRenderContext cellStyle, RowController3 rowData, Object rowKey, String columnKey, Component component) {
     return UIManager.getColor("Table.selectionForeground");
   }
   
   /**
    * Row 0 gives (0+1)%2 = 1, so the default colour darkened; row 1 gives 0, so the alternate
    * colour darkened.
    */
   private Color alternateRowColor(int row) {
      Color c;
      if ((row+1)%2 == 0) 
         c = GuiConstants.ALTERNATE_ROW_BACKGROUND_COLOR.darker();
      else 
         c = GuiConstants.DEFAULT_BACKGROUND_COLOR.darker();
      return c;
   }
}
