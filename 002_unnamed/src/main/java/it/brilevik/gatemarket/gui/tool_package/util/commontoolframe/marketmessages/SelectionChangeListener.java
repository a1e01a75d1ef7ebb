/*
 * Keeps the two property controls in step with the table selection, then passes the selected index
 * on to the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener
    implements ListSelectionListener
{

    final MarketMessagesToolFrame frame;

    SelectionChangeListener(MarketMessagesToolFrame marketmessagestoolframe)
    {
        frame = marketmessagestoolframe;
    }

    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        // This is the lowest selected index, and -1 means nothing is selected. It runs on every
        // event, including ones fired while the selection is still being adjusted.
        int i = ((ListSelectionModel)listselectionevent.getSource()).getMinSelectionIndex();
        if(i == -1)
        {
            frame.menuItemPropertyButton.setEnabled(false);
            frame.propertyButton.setEnabled(false);
        } else
        {
        	frame.menuItemPropertyButton.setEnabled(true);
        	frame.propertyButton.setEnabled(true);
        }
        // Called in both cases, with -1 when the selection is empty.
        frame.updateSelection(i);
    }
}
