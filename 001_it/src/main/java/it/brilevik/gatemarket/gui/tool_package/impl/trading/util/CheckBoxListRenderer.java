package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shared renderer for the row-header list: one check box is reused for every row and ticked when
 * that list index is selected.
 */
class  CheckBoxListRenderer extends JCheckBox
    implements ListCellRenderer
{
    final CheckBoxList checkBoxList;

CheckBoxListRenderer(CheckBoxList checkBoxList1)
{
    super();
    checkBoxList = checkBoxList1;
}

public Component getListCellRendererComponent(JList list, Object value, int rowIndex, boolean isSelected, boolean cellHasFocus)
{
    // Fixed cell height is copied from the table on every render, so header rows stay in line with
    // the table rows even after the row height changes.
    checkBoxList.setFixedCellHeight(checkBoxList.table.getRowHeight());
    if(checkBoxList.isSelectedIndex(rowIndex))
        setSelected(true);
    else
        setSelected(false);
    return this;
}

}
