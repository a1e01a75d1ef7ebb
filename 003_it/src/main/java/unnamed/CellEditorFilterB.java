/*
 * Combo-box cell editor for the transfer panel whose shouldAcceptValue returns true whatever the
 * row, column, old or new value, so every edit is kept.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import javax.swing.JComboBox;

class CellEditorFilterB extends AbstractTableCellEditor
{
    final ContractTransferPanel parent;

    CellEditorFilterB(ContractTransferPanel panel, JComboBox comboBox)
    {
        super(comboBox);
        parent = panel;
    }

    @Override
    protected boolean shouldAcceptValue(GTable table, int row, int column, Object oldValue, Object newValue)
    {
        return true;
    }
}
