/*
 * Renders a cell by swapping the base renderer's foreground and background, and blends each
 * selection colour halfway with a base colour. getForeground and getBackground return the base
 * background and base foreground respectively. The two selection getters first call these
 * overridden getters, then average the result channel by channel with another base colour. Each
 * call repeats the full base lookup, so colours follow the base renderer's current state.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

import java.awt.Color;
import java.awt.Component;

/**
 * Renderer with swapped foreground and background colors.
 */
public class ColumnRenderer extends BaseCellRenderer
{
    protected Color getSelectionForeground(
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column,
        GTable table,
        TableRenderContext context,
        RowController3 controller,
        Object valueKey,
        String columnId,
        Component enclosingComponent)
    {
        // This dispatches to the overridden getForeground, so n is the base background, not the
        // base foreground.
        Color n =
            getForeground(
                value,
                isSelected,
                hasFocus,
                row,
                column,
                table,
                context,
                controller,
                valueKey,
                columnId,
                enclosingComponent);

        // The selection foreground is the midpoint of the base background and base foreground. For
        // black text on white, 255 + 0.5 × (0 − 255) = 127.5, which truncates to 127 per channel.
        return getMixedColor(
            n,
            super.getForeground(
                value,
                isSelected,
                hasFocus,
                row,
                column,
                table,
                context,
                controller,
                valueKey,
                columnId,
                enclosingComponent));
    }

    protected Color getForeground(
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column,
        GTable table,
        TableRenderContext context,
        RowController3 controller,
        Object valueKey,
        String columnId,
        Component enclosingComponent)
    {
        // This is one half of the swap; getBackground below returns the base foreground for the
        // other half.
        return super.getBackground(
            value,
            isSelected,
            hasFocus,
            row,
            column,
            table,
            context,
            controller,
            valueKey,
            columnId,
            enclosingComponent);
    }

    /**
     * The selection background getter calls this, so changing it also changes the selection mix.
     */
    protected Color getBackground(
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column,
        GTable table,
        TableRenderContext context,
        RowController3 controller,
        Object valueKey,
        String columnId,
        Component enclosingComponent)
    {
        return super.getForeground(
            value,
            isSelected,
            hasFocus,
            row,
            column,
            table,
            context,
            controller,
            valueKey,
            columnId,
            enclosingComponent);
    }

    protected Color getSelectionBackground(
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column,
        GTable table,
        TableRenderContext context,
        RowController3 controller,
        Object valueKey,
        String columnId,
        Component enclosingComponent)
    {
        // Through the override, n is the base foreground.
        Color n =
            getBackground(
                value,
                isSelected,
                hasFocus,
                row,
                column,
                table,
                context,
                controller,
                valueKey,
                columnId,
                enclosingComponent);

        // This blends the base foreground with the base selection background. For example, channel
        // 0 with 200 gives 0 + 0.5 × 200 = 100.
        return getMixedColor(
            n,
            super.getSelectionBackground(
                value,
                isSelected,
                hasFocus,
                row,
                column,
                table,
                context,
                controller,
                valueKey,
                columnId,
                enclosingComponent));
    }

    /**
     * Averages the two colours per RGB channel and returns an opaque colour. Any alpha in the
     * inputs is dropped, and neither argument may be null.
     */
    private Color getMixedColor(Color foreColor, Color selectionColor)
    {
        int R = selectionColor.getRed();
        int G = selectionColor.getGreen();
        int B = selectionColor.getBlue();

        int r = foreColor.getRed();
        int g = foreColor.getGreen();
        int b = foreColor.getBlue();

        // A weight of 0.5 counts both inputs equally. Because inputs lie in 0..255, results stay
        // in 0..255 and the Color constructor accepts them.
        final double alpha = 0.5;

        int q = 0;
        // The cast truncates, so r = 200 and R = 51 give 200 + 0.5 × (−149) = 125.5, which becomes
        // 125.
        int p = (int)(r + alpha * (R - r + q));
        int f = (int)(g + alpha * (G - g + q));
        int l = (int)(b + alpha * (B - b + q));

        Color mixedColor = new Color(p, f, l);

        return mixedColor;
    }

}
