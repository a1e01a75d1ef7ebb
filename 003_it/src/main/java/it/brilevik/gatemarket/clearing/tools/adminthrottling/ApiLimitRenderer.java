/*
 * Renders throttling table cells. Rows that have a non-empty MaxNumQueries are coloured with the
 * value colours from the table's colour map. For empty cell text it shows the effective limit
 * instead: the API-specific limit from the shared state when one exists, otherwise the wildcard
 * default. setGlobalStruct must be called before an empty cell is drawn. The table model is
 * captured on the first getTableCellRendererComponent call so that getVisibleObject can map rows
 * to keys.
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

public class ApiLimitRenderer extends ColorCellRendererBase
{
    private KeyedTableModel model;
    
    protected ThrottlingState globalStruct;

    public void setGlobalStruct(ThrottlingState globalStruct)
    {
        this.globalStruct = globalStruct;
    }
    
    @Override
    protected Color evenBackground(Object value, boolean isSelected, boolean isFocus, int row, int modelColumnIndex, GTable table, TableRenderContext cs, RowController3 rs, Object id, String columnId, Component parent)
    {
        // The row's MaxNumQueries is read by row key; a non-empty value selects
        // Table.BackgroundValueEven, while null or empty falls back to the base class's even
        // colour.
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
        // Same test as evenBackground, using the odd-row value colour.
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
        // Selected rows that have their own limit use Table.SelectedValueCellBackground; others
        // keep the base selection colour.
        KeyedTableModel ktm = (KeyedTableModel)table.getModel();
        Object toCheck = ktm.getValueAt(id, "MaxNumQueries");
        
        if(toCheck != null && !"".equals(toCheck))
        {
            return (Color)cs.getColorProperties().get("Table.SelectedValueCellBackground");
        }

        return super.getSelectionBackground(value, isSelected, isFocus, row, modelColumnIndex, table, cs, rs, id, columnId, parent);
    }
    
    @Override
    public Component getTableCellRendererComponent(Object value, boolean isSelected, boolean hasFocus, int row, int modelColumnIndex, GTable table, RowController3 rs, Object id, String columnId)
    {
        // The model is cached once because getVisibleObject receives no table but needs the model
        // to turn a row into a key.
        if(model == null)
        {
            model = (KeyedTableModel)table.getModel();
        }

        return super.getTableCellRendererComponent(value, isSelected, hasFocus, row, modelColumnIndex, table, rs, id, columnId);
    }


    @Override
    public String getVisibleObject(Component parent, Font f, int align, Color fg, Color bg, Object value, Format format, int row, int modelColumnIndex, boolean isSelected, boolean hasFocus)
    {
        String toRet = super.getVisibleObject(parent, f, align, fg, bg, value, format, row, modelColumnIndex, isSelected, hasFocus);

        // Only empty rendered text is replaced: the row key gives the Api value, which is looked
        // up in apiLimits. E.g. if apiLimits maps that API to 50 the cell shows 50, and with no
        // entry it shows wildcardMaxNumQueries.
        if("".equals(toRet))
        {
            Object id = model.getRowKey(row);
            Object apiId = model.getValueAt(id, "Api");
            
            Integer apiLimit = (Integer)globalStruct.apiLimits.get(apiId);
            
            if(apiLimit != null)
            {
                toRet = apiLimit + "";
            }
            else
            {
                toRet = globalStruct.wildcardMaxNumQueries + "";
            }
        }
        
        return toRet;
    }
 }
