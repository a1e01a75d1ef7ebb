/*
 * Turns mouse releases on a RowHeaderView into row selection on its TreeTable. A plain click
 * selects one row, a ctrl-click toggles one row, and a shift-click selects the range held in the
 * header list's own selection. Every branch then selects all columns and gives the table focus.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

class RowMouseAdapter extends MouseAdapter
{
    /**
     * Rows selected by the clicks, used to toggle ctrl-clicked rows; a plain click leaves only its
     * row.
     */
    private ArrayList selectedRows = new ArrayList();
    final RowHeaderView owner;

    RowMouseAdapter(RowHeaderView owner)
    {
        super();
        this.owner =owner;
    }

    public void mouseReleased(MouseEvent e)
    {
        Point point = e.getPoint();
        // The point is in the list's coordinates and maps to the same table row because the cells
        // share the table's row height. A click below the last row gives -1 and is ignored.
        int row = owner.treeTable.rowAtPoint(point);
        if(row == -1)return;
        int minRow = owner.getSelectionModel().getMinSelectionIndex();
        int maxRow = owner.getSelectionModel().getMaxSelectionIndex();
        if(e.isShiftDown())
        {
            // For example, a list selection of 2 to 5 selects table rows 2 to 5 and records 2, 3,
            // 4 and 5.
            owner.treeTable.setRowSelectionInterval(minRow,maxRow);
            for(int i = minRow;i <= maxRow;i++)
            {
                Integer integer = new Integer(i);
                if(!selectedRows.contains(integer))
                {
                    selectedRows.add(integer);
                }
            }
        }
        else if(e.isControlDown())
        {
            Integer integer = new Integer(row);
            if(!selectedRows.contains(integer))
            {
                selectedRows.add(integer);
                owner.treeTable.addRowSelectionInterval(row,row);
            }
            else
            {
                // Passing an Integer object removes by value, not by index.
                selectedRows.remove(integer);
                owner.treeTable.removeRowSelectionInterval(row,row);
            }
        }
        else
        {
            selectedRows.clear();
            selectedRows.add(new Integer(row));
            owner.treeTable.setRowSelectionInterval(row,row);
        }
        // Selecting every column makes the whole row show as selected.
        owner.treeTable.setColumnSelectionInterval(0,owner.treeTable.getColumnCount()-1);
        owner.treeTable.requestFocus();
    }
}
