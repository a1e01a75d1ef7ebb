/*
 * Shows a table row when the left mouse button double-clicks over a table cell.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Triggera showRow() su doppio clic
 *
 */
class TableDoubleClickListener extends MouseAdapter
{

    final MarketMessagesToolFrame frame;

    TableDoubleClickListener(MarketMessagesToolFrame marketmessagestoolframe)
    {
        frame = marketmessagestoolframe;
    }


    public void mouseClicked(MouseEvent mouseevent)
    {
        // The click count must be exactly 2, so a triple click does nothing. Button 1 is the left
        // button.
        if(mouseevent.getClickCount() == 2 && mouseevent.getButton() == 1)
        {
            JTable jtable = (JTable)mouseevent.getComponent();
            Point point = mouseevent.getPoint();
            
            int row = jtable.rowAtPoint(point);
            int coll = jtable.columnAtPoint(point);
            
            // A click below the last row or beyond the columns gives -1 and is ignored.
            if(row != -1 && coll != -1)
            {
            	// The row is selected first, so selection listeners have run before showRow gets
            	// the same view index.
            	jtable.getSelectionModel().setSelectionInterval(row, row);
                frame.showRow(row);
            }
        }
    }
}
