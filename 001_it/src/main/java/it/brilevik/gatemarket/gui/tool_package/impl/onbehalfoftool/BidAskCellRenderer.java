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

/**
 * Renders cells for both sides of the order book. The side comes from comparing the table instance
 * with the panel's ask table, so any other table is drawn as bid.
 */
class BidAskCellRenderer extends BaseCellRenderer
{

    BidAskCellRenderer(OboOrderBookPanel paramOboOrderBookPanel)
    {
         super();
            panel = paramOboOrderBookPanel;
    }

    @Override
    protected Color getForeground(Object obj, boolean flag, boolean flag1, int i, int j, GTable gtable, TableRenderContext tablerendercontext, RowController3 rowcontroller3, Object obj1, String s, Component component)
    {
         // Colours are looked up by side-specific keys in the render context. A key that is absent
         // there yields null.
         Map map = tablerendercontext.getColorProperties();
            if(gtable == panel.askTable)
                return (Color)map.get("Table.AskCellForeground");
            else
                return (Color)map.get("Table.BidCellForeground");
    }

    @Override
    protected Color getBackground(Object obj, boolean flag, boolean flag1, int i, int j, GTable gtable, TableRenderContext tablerendercontext, RowController3 rowcontroller3, Object obj1, String s, Component component)
    {
         Map map = tablerendercontext.getColorProperties();
            if(gtable == panel.askTable)
                return (Color)map.get("Table.AskCellBackground");
            else
                return (Color)map.get("Table.BidCellBackground");
    }

    @Override
    public Border getBorder(Object obj, boolean flag, boolean flag1, int i, int j, GTable gtable, TableRenderContext tablerendercontext, RowController3 rowcontroller3, Object obj1, String s, Component component)
    {
            // The key passed to the base border lookup gets a side prefix. For example, key X on
            // the ask table becomes "A\X", and on any other table it becomes "B\X".
            StringBuilder stringbuilder = new StringBuilder(20);
            if(gtable == panel.askTable)
                stringbuilder.append("A\\").append(obj1); else
                            stringbuilder.append("B\\").append(obj1);
            return super.getBorder(obj, flag, flag1, i, j, gtable, tablerendercontext, rowcontroller3, stringbuilder.toString(), s, component);
    }

    @Override
    public Component getTableCellRendererComponent(Object obj, boolean flag, boolean flag1, int i, int j, GTable gtable, RowController3 rowcontroller3, Object obj1, String s)
    {
            // The base class sets up the component first, so the text set below overrides its
            // formatting for the position column.
            Component component = super.getTableCellRendererComponent(obj, flag, flag1, i, j, gtable, rowcontroller3, obj1, s);
            // the position column is shown 1-based
            if(s.equals(ColumnConstants.ROW_INDEX))
            {
                if(obj == null)
                    setText("");
                else
                    setText(String.valueOf(Integer.valueOf(((Integer)obj).intValue() + 1)));
        }
            
            return component;
    }

    @Override
    protected void doSettings(Component component, Font font, int i, Color color, Color color1, Object obj, Format format,
            int j, int k, boolean flag, boolean flag1)
        {
            super.doSettings(component, font, i, color, color1, obj, format, j, k, flag, flag1);
        }
        
        private boolean isRowLeadFocused(int i, GTable gtable)
        {
            return gtable.getSelectionModel().getLeadSelectionIndex() == i && gtable.isFocusOwner();
        }

        final OboOrderBookPanel panel;
    }
