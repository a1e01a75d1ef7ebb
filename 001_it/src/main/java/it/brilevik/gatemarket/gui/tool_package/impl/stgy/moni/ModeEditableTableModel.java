/*
 * Table model built from a row array and a header array, in which every cell is editable when the
 * mode given at construction is 1 or 2, and no cell is editable otherwise.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.table.DefaultTableModel;

class ModeEditableTableModel extends DefaultTableModel
{
    final int mode;

    final RuleTablePanel panel;

    ModeEditableTableModel (RuleTablePanel aRoot, Object[][] data, Object[] columnNames, int aMode)
    {
        super (data, columnNames);
        panel=aRoot;
        mode=aMode;
    }

    public boolean isCellEditable (int row, int column)
    {
        return (mode==1 || mode==2);
    }
}
