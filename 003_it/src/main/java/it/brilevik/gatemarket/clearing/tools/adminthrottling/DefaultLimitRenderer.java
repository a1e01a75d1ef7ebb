/*
 * Renders limit cells with the same colouring as ApiLimitRenderer: rows whose MaxNumQueries is
 * non-empty get the value colours from the table's colour map, and other rows get the base class
 * colours. Empty cell text is replaced by the wildcard default from the shared state, with no
 * per-API lookup, so setGlobalStruct must be called before an empty cell is drawn.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

public class DefaultLimitRenderer extends ColorCellRendererBase
{
    protected ThrottlingState globalStruct;

    public void setGlobalStruct(ThrottlingState globalStruct)
    {
        this.globalStruct = globalStruct;
    }
    
    @Override
    protected Color evenBackground(Object value, boolean isSelected, boolean isFocus, int row, int modelColumnIndex, GTable table, TableRenderContext cs, RowController3 rs, Object id, String columnId, Component parent)
    {
        // A row counts as having its own limit when MaxNumQueries, read by row key, is neither
        // null nor the empty string.
        KeyedTableModel ktm = (KeyedTableModel)table.getModel();
        Object toCheck = ktm.getValueAt(id, "MaxNumQueries");
        
        if(toCheck != null && !"".equals(toCheck))
        {
            return (Color)cs.getColorProperties().get("Table.BackgroundValueEven");
        }
        
        return super.evenBackground(value, isSelected, isFocus, row, modelColumnIndex, table, cs, rs, id, columnId, parent);
    }

    @Override
    protected Color oddBackground(Object value, boolean isSelected, boolean isFocus, int row, int modelColumnIndex, GTable table, TableRenderContext cs, RowController3 rs, Object id, String columnId, Component parent)
    {
        // Odd rows use Table.BackgroundValueOdd under the same test.
        KeyedTableModel ktm = (KeyedTableModel)table.getModel();
        Object toCheck = ktm.getValueAt(id, "MaxNumQueries");
        
        if(toCheck != null && !"".equals(toCheck))
        {
            return (Color)cs.getColorProperties().get("Table.BackgroundValueOdd");
        }
        
        return super.oddBackground(value, isSelected, isFocus, row, modelColumnIndex, table, cs, rs, id, columnId, parent);
    }

    @Override
    protected Color getSelectionBackground(Object value, boolean isSelected, boolean isFocus, int row, int modelColumnIndex, GTable table, TableRenderContext cs, RowController3 rs, Object id, String columnId, Component parent)
    {
        // Selected rows that have their own limit use Table.SelectedValueCellBackground.
        KeyedTableModel ktm = (KeyedTableModel)table.getModel();
        Object toCheck = ktm.getValueAt(id, "MaxNumQueries");
        
        if(toCheck != null && !"".equals(toCheck))
        {
            return (Color)cs.getColorProperties().get("Table.SelectedValueCellBackground");
        }

        return super.getSelectionBackground(value, isSelected, isFocus, row, modelColumnIndex, table, cs, rs, id, columnId, parent);
    }
    
    @Override
    public String getVisibleObject(Component parent, Font f, int align, Color fg, Color bg, Object value, Format format, int row, int modelColumnIndex, boolean isSelected, boolean hasFocus)
    {
        String toRet = super.getVisibleObject(parent, f, align, fg, bg, value, format, row, modelColumnIndex, isSelected, hasFocus);
        
        // Empty text means the row has no limit of its own, so the default is shown, e.g.
        // wildcardMaxNumQueries 100 displays as 100; non-empty text is returned as the base class
        // formatted it.
        if("".equals(toRet))
        {
            toRet = globalStruct.wildcardMaxNumQueries + "";
        }
        
        return toRet;
    }
 }
