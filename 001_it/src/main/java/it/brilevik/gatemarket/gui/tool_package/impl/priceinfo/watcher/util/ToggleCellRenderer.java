/*
 * Renders a cell either through the inherited BsbCellEditor rendering or through a supplied
 * CellRenderer, chosen by a flag that both constructors turn on. After setBsbActive(false),
 * rendering goes to the supplied renderer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util;

import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Component;

import javax.swing.JTable;

import unnamed.BsbCellEditor;

public class ToggleCellRenderer extends BsbCellEditor
{
    private boolean isBSBActive;
    /**
     * Renderer used only while the flag is off.
     */
    CellRenderer tableRenderer;
    public ToggleCellRenderer(GTable table, CellRenderer tableRenderer)
    {
        super(table);
        this.tableRenderer = tableRenderer;
        setBsbActive(true);
    }
    
    public ToggleCellRenderer(GTable table, boolean isRoundCorner, CellRenderer tableRenderer)
    {
        super(table, isRoundCorner);
        this.tableRenderer = tableRenderer;  
        setBsbActive(true);
   }
    
    public void setBsbActive(boolean active)
    {
        this.isBSBActive = active;
    }
    
    public boolean isBsbActive()
    {
        return isBSBActive;
    }

    
    /**
     * The flag is checked on every call, so a toggle takes effect at the next repaint of each
     * cell.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        if (isBSBActive)
        {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        return tableRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
