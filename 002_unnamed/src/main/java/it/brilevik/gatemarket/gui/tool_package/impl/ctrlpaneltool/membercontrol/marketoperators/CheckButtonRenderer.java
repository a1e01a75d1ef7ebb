package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shared renderer of the switches column: a new row of toggle buttons for each StateMap cell.
 */
public class CheckButtonRenderer implements TableCellRenderer
{
    private static CheckButtonRenderer checkButtonRenderer;

    synchronized public static CheckButtonRenderer getInstance()
    {
        if (checkButtonRenderer == null)
            checkButtonRenderer = new CheckButtonRenderer();
        return checkButtonRenderer;
    }

    protected CheckButtonRenderer()
    {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        OperatorButtonPanel panel = new OperatorButtonPanel();
        if (value instanceof StateMap)
            panel.populate((StateMap)value);
        panel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return panel;
    }
}
