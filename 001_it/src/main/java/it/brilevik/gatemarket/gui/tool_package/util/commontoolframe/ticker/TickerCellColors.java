/*
 * Colours ticker table cells by the status of each row's TickerEntry, looked up by row key in the
 * entries map. Rows without an entry count as STATE_NO_STATE and fall back to the base renderer or
 * to default keys. Colours for a status come from the table's colour properties, under keys from
 * InfoUtilities. Selected cells get the status colour pulled 70% toward the selection colour, and
 * a striping flag decides which colour each row parity gets.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import javax.swing.JLabel;

class TickerCellColors extends it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2
{
    /**
     * The colour and key fields are scratch values overwritten on each call, not state carried
     * between cells.
     */
    private Color selectionBackground;
    private Color actualBackground;
    private Color actualForeground;
    private String foregroundKey;
    private Color selectionForeground;
    /**
     * Maps row key to TickerEntry. It is held by reference and read on every colour lookup.
     */
    private Map entries;
    private String backgroundKey;
    private boolean striped = true;

    public TickerCellColors(Map entries)
    {
        this.entries = entries;
    }

    /**
     * Only flips the flag. Nothing is repainted here, so the new order appears when cells are next
     * rendered.
     */
    public void toggleStriping()
    {
        striped = !striped;
    }

    @Override
    protected Color getSelectionBackground(Object value, boolean selected, boolean focused, int row, int column, 
            it.brilevik.gatemarket.gui.ui.table.GTable table, it.brilevik.gatemarket.gui.ui.table.TableRenderContext tableRenderContext, it.brilevik.gatemarket.gui.ui.table.RowController3 rc,
            Object rowKey, String colId, Component renderer)
    {
        selectionBackground = (Color)table.getViewSettings().getColorProperties().get("Table.SelectedCellBackground");
        int status = getRowStatus(rowKey);
        String colorKey = it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities.getBackgroundKey(status);
        actualBackground = (Color)table.getViewSettings().getColorProperties().get(colorKey);
        // With no colour under the status key, the base class's getBackground is used, bypassing
        // this class's own override.
        if(actualBackground == null)
        {
            actualBackground = super.getBackground(value, selected, focused, row, column, table, tableRenderContext, rc, rowKey, colId, renderer);
        }
        // A colour must be configured under "Table.SelectedCellBackground", since getMixedColor
        // reads its channels directly.
        return getMixedColor(actualBackground, selectionBackground);
    }

    protected Color getForegroundColor(Object value, boolean selected, boolean focused, int row, int column, 
            it.brilevik.gatemarket.gui.ui.table.GTable table, it.brilevik.gatemarket.gui.ui.table.TableRenderContext tableRenderContext, it.brilevik.gatemarket.gui.ui.table.RowController3 rc,
            Object rowKey, String colId, JLabel renderer)
    {
        selectionForeground = (Color)table.getViewSettings().getColorProperties().get("Table.SelectedCellForeground");
        int status = getRowStatus(rowKey);
        String colorKey = it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities.getForegroundKey(status);
        actualForeground = (Color)table.getViewSettings().getColorProperties().get(colorKey);
        // A missing status colour falls back to "Table.ForegroundOdd", the same key that
        // getDefaultForeground uses for rows without a status.
        if(actualForeground == null)
        {
            actualForeground = (Color)table.getViewSettings().getColorProperties().get("Table.ForegroundOdd");
        }
        return getMixedColor(actualForeground, selectionForeground);

    }

    // Moves the color 70% of the way towards the selection color
    private Color getMixedColor(Color color, Color selectionColor)
    {
        double mul = 0.7D;
        // Each channel moves by 0.7 of its gap to the selection colour and is then truncated. For
        // example, red 0 toward 100 gives 70, and 200 toward 100 gives 130. Results lie between
        // the two inputs, so they stay within 0..255.
        double diffr = selectionColor.getRed() - color.getRed();
        double diffg = selectionColor.getGreen() - color.getGreen();
        double diffb = selectionColor.getBlue() - color.getBlue();
        int cr = (int)(color.getRed() + diffr * mul);
        int cg = (int)(color.getGreen() + diffg * mul);
        int cb = (int)(color.getBlue() + diffb * mul);
        return new Color(cr, cg, cb);
    }

    @Override
    protected Color getBackground(Object value, boolean selected, boolean focused, int row, int column, it.brilevik.gatemarket.gui.ui.table.GTable table, it.brilevik.gatemarket.gui.ui.table.TableRenderContext tableRenderContext, it.brilevik.gatemarket.gui.ui.table.RowController3 rc,
            Object rowKey, String colId, Component renderer)
    {
        int status = getRowStatus(rowKey);
        backgroundKey = null;
        // Rows without a status go to the base class. Other rows return the mapped colour as it
        // is, which is null if the key has no entry.
        if(status == it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities.STATE_NO_STATE)
        {
            return super.getBackground(value, selected, focused, row, column, table, tableRenderContext, 
                    rc, rowKey, colId, renderer);
        }
        backgroundKey = it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities.getBackgroundKey(status);
        return (Color)table.getViewSettings().getColorProperties().get(backgroundKey);
    }

    // When striping is toggled off, even and odd row colors are swapped
    @Override
    protected Color getEvenBackground(Object value, boolean selected, boolean focused, int row, int column, it.brilevik.gatemarket.gui.ui.table.GTable table, it.brilevik.gatemarket.gui.ui.table.TableRenderContext tableRenderContext, it.brilevik.gatemarket.gui.ui.table.RowController3 rc,
            Object rowKey, String colId, Component renderer)
    {
        // These two methods read colours from the render context, while the status methods read
        // them from the table's view settings.
        if(striped)
            return (Color)tableRenderContext.getColorProperties().get("Table.BackgroundEven");
        else
            return (Color)tableRenderContext.getColorProperties().get("Table.BackgroundOdd");
    }

    @Override
    protected Color getOddBackground(Object value, boolean selected, boolean focused, int row, int column, it.brilevik.gatemarket.gui.ui.table.GTable table, it.brilevik.gatemarket.gui.ui.table.TableRenderContext tableRenderContext, it.brilevik.gatemarket.gui.ui.table.RowController3 rc,
            Object rowKey, String colId, Component renderer)
    {
        if(striped)
            return (Color)tableRenderContext.getColorProperties().get("Table.BackgroundOdd");
        else
            return (Color)tableRenderContext.getColorProperties().get("Table.BackgroundEven");
    }

    protected Color getDefaultForeground(Object value, boolean selected, boolean focused, int row, int column, 
            it.brilevik.gatemarket.gui.ui.table.GTable table, it.brilevik.gatemarket.gui.ui.table.TableRenderContext tableRenderContext, it.brilevik.gatemarket.gui.ui.table.RowController3 rc,
            Object rowKey, String colId, JLabel renderer)
    {
        // Rows without a status use "Table.ForegroundOdd" for every row, so text colour is not
        // striped. Rows with a status use their mapped key and get null if it has no entry.
        int status = getRowStatus(rowKey);
        foregroundKey = null;
        if(status == it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities.STATE_NO_STATE)
        {
            foregroundKey = "Table.ForegroundOdd";
        }
        else
        {
            foregroundKey = it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities.getForegroundKey(status);
        }
        return (Color)table.getViewSettings().getColorProperties().get(foregroundKey);
    }

    private int getRowStatus(Object rowKey)
    {
        // A row key missing from entries, or mapped to null, gives STATE_NO_STATE.
        int status = it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities.STATE_NO_STATE;
        TickerEntry tEntry = (TickerEntry)entries.get(rowKey);
        if(tEntry != null)
            status = tEntry.getStatus();
        return status;
    }
}
