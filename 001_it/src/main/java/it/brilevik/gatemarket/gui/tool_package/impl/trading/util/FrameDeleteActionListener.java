package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import javax.swing.JCheckBox;

/**
 * The check box a trades row's check is painted with (CheckBoxCellRenderer) and edited with (its
 * CheckBoxCellEditor): centred in the cell.
 */
class FrameDeleteActionListener extends JCheckBox {

    FrameDeleteActionListener(CheckBoxCellRenderer renderer, TradeTableModel model) {
        setHorizontalAlignment(CENTER);
    }
}
