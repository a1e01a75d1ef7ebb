/*
 * A PatternCellRenderer that swaps its default icon for a reserve icon on flagged rows. The two
 * icons are loaded once from tool properties and scaled to 16x16.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Image;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.ExtendedRow;

class ReserveIconRenderer extends PatternCellRenderer {
    private ImageIcon resForTradeIcon;
    private ImageIcon resForChangeIcon;

    public ReserveIconRenderer(PatternTemplate pattern, ToolIdentifier id,
                               Set flagsMaps) {
        super(pattern, id, flagsMaps);
        // Logical icon size is 16x16 so we need to resize the actual images
        resForTradeIcon = new ImageIcon(((ImageIcon) ToolInstance.getToolProperty(
                id, "gif_RESERVE_FOR_TRADE")).getImage().getScaledInstance(16,
                16, Image.SCALE_SMOOTH));
        resForChangeIcon = new ImageIcon(((ImageIcon) ToolInstance.getToolProperty(
                id, "gif_RESERVE_FOR_CHANGE")).getImage().getScaledInstance(16,
                16, Image.SCALE_SMOOTH));
    }

    @Override
    protected Icon getDefaultIcon(Object value) {
        Icon icon = super.getDefaultIcon(value);
        // Values that are not ExtendedRow keep the superclass icon.
        if (value instanceof ExtendedRow) {
            ExtendedRow er = (ExtendedRow) value;
            // Flag bit 0 marks reserved for trade, bit 1 reserved for change.
            boolean reservedForTrade = er.getFlags().isFlagSet(0);
            boolean reservedForChange = er.getFlags().isFlagSet(1);
            if (reservedForTrade)
                icon = resForTradeIcon;

            // Checked after the trade flag, so a row with both bits set shows the
            // reserve-for-change icon.
            if (reservedForChange)
                icon = resForChangeIcon;

        }
        return icon;
    }
}
