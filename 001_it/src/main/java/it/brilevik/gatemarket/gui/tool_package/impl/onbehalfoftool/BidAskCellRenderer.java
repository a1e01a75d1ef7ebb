/*
 * Renders cells of an OboOrderBookPanel's order book tables, taking ask or bid colors from the
 * render context according to which table is being painted. The border key is split per table, and
 * the position column turns a zero-based index into a one-based label; everything else is left to
 * BaseCellRenderer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;
import java.util.Map;

import javax.swing.border.Border;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

class BidAskCellRenderer extends BaseCellRenderer
{

    BidAskCellRenderer(OboOrderBookPanel paramOboOrderBookPanel)
    {
         super();
            panel = paramOboOrderBookPanel;
    }

    @Override
    protected Color getForeground(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable gtable, TableRenderContext tablerendercontext, RowController3 rowcontroller3, Object key, String columnName, Component component)
    {
         // Only a table that is the very same object as panel.askTable gets the ask colors; any
         // other GTable passed in falls through to the bid keys.
         Map map = tablerendercontext.getColorProperties();
            if(gtable == panel.askTable)
                return (Color)map.get("Table.AskCellForeground");
            else
                return (Color)map.get("Table.BidCellForeground");
    }

    @Override
    protected Color getBackground(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable gtable, TableRenderContext tablerendercontext, RowController3 rowcontroller3, Object key, String columnName, Component component)
    {
         // Uses the same identity test as getForeground, so a cell's foreground and background
         // always come from the same side.
         Map map = tablerendercontext.getColorProperties();
            if(gtable == panel.askTable)
                return (Color)map.get("Table.AskCellBackground");
            else
                return (Color)map.get("Table.BidCellBackground");
    }

    @Override
    public Border getBorder(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable gtable, TableRenderContext tablerendercontext, RowController3 rowcontroller3, Object key, String columnName, Component component)
    {
            // The key is prefixed with A\ or B\ before it reaches the base class, so the same row
            // key in the ask and bid tables is passed on as two distinct keys; for example key 42
            // in the ask table becomes "A\42".
            StringBuilder stringbuilder = new StringBuilder(20);
            if(gtable == panel.askTable)
                stringbuilder.append("A\\").append(key); else
                            stringbuilder.append("B\\").append(key);
            return super.getBorder(value, isSelected, hasFocus, row, column, gtable, tablerendercontext, rowcontroller3, stringbuilder.toString(), columnName, component);
    }

    @Override
    public Component getTableCellRendererComponent(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable gtable, RowController3 rowcontroller3, Object key, String columnName)
    {
            Component component = super.getTableCellRendererComponent(value, isSelected, hasFocus, row, column, gtable, rowcontroller3, key, columnName);
            // the position column is shown 1-based
            if(columnName.equals(ColumnConstants.ROW_INDEX))
            {
                // The value must be null or an Integer: null shows an empty cell and 0 shows as
                // "1". The text is set after the base call, so it replaces whatever the base
                // renderer wrote.
                if(value == null)
                    setText("");
                else
                    setText(String.valueOf(Integer.valueOf(((Integer)value).intValue() + 1)));
        }
            
            return component;
    }

    @Override
    protected void doSettings(Component component, Font font, int alignment, Color background, Color foreground, Object value, Format format,
            int row, int column, boolean isSelected, boolean hasFocus)
        {
            super.doSettings(component, font, alignment, background, foreground, value, format, row, column, isSelected, hasFocus);
        }
        
        private boolean isRowLeadFocused(int row, GTable gtable)
        {
            return gtable.getSelectionModel().getLeadSelectionIndex() == row && gtable.isFocusOwner();
        }

        final OboOrderBookPanel panel;
    }
