/*
 * List model for the row-header check list. Its size follows the table's row count, and every
 * element is null, because the renderer uses only the row index. The fire methods widen the
 * inherited protected ones to public so other code can notify the list of changes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import javax.swing.DefaultListModel;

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

public void fireIntervalAdded(Object source, int index0, int index1)
{
    super.fireIntervalAdded(source, index0, index1);
}

public void fireContentsChanged(Object source, int index0, int index1)
{
    super.fireContentsChanged(source, index0, index1);
}

}
