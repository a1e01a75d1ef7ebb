/*
 * Toggles the row-header check under the mouse when the button is released. The point is mapped
 * with the table's rowAtPoint, which works because the header rows share the table's row height. A
 * row already in listOfSelectedRow is deselected, and any other row is selected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class  RowSelectionMouseAdapter extends MouseAdapter
{
    final CheckBoxList checkBoxList;

RowSelectionMouseAdapter(CheckBoxList checkBoxList1)
{
    super();
    checkBoxList = checkBoxList1;
}

public void mouseReleased(MouseEvent e)
{
    Point pointOnComponent = e.getPoint();
    int rowPosition = checkBoxList.table.rowAtPoint(pointOnComponent);
    // A release below the last row maps to -1 and is ignored.
    if(rowPosition == -1)
        return;
    if(!checkBoxList.listOfSelectedRow.contains(new Integer(rowPosition)))
        checkBoxList.select(rowPosition, true);
    else
        checkBoxList.deselect(rowPosition, true);
    checkBoxList.repaint();
}

}
