package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import javax.swing.DefaultListModel;

/**
 * Mirrors the table's row count. Elements are never stored, so getElementAt always returns null.
 */
class  RowListModel extends DefaultListModel
{
    final CheckBoxList checkBoxList;

public RowListModel(CheckBoxList checkBoxList1)
{
    super();
    checkBoxList = checkBoxList1;
}

public int getSize()
{
    return checkBoxList.table.getRowCount();
}

public Object getElementAt(int rowIndex)
{
    return null;
}

public void fireIntervalAdded(Object obj, int arg, int arg1)
{
    super.fireIntervalAdded(obj, arg, arg1);
}

public void fireContentsChanged(Object obj, int arg, int arg1)
{
    super.fireContentsChanged(obj, arg, arg1);
}

}
