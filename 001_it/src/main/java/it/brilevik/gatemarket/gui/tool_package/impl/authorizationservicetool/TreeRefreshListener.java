/*
 * Cell-change listener that refreshes the frame's base tree node once. On the first cell change it
 * detaches itself from the table and then calls updateNode with the expand flag given at
 * construction; all other cell events are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.util.EventObject;

import javax.swing.event.ChangeEvent;

import unnamed.CellChangeListener;
import unnamed.EditableColumnTable;

class TreeRefreshListener implements CellChangeListener
{
    final boolean expand;
    final AuthorizationServiceToolFrame frame;
    
    TreeRefreshListener(AuthorizationServiceToolFrame frame, boolean b) {
        this.frame = frame;
        this.expand = b;
    }

    @Override
    public void onCellEvent(EditableColumnTable source, EventObject evt, int row, int col)
    {
        // we are not interested in these 2 events
    }

    @Override
    public void onCellChange(EditableColumnTable ett, ChangeEvent evt, int row, int col)
    {
        // Removing itself first makes this a one-shot listener, so later edits do not trigger
        // another tree update.
        ett.removeEditorListener(this);
        frame.updateNode(frame.baseTreeElem, expand);
    }

    @Override
    public void onCellIndexChange(EditableColumnTable source, int row, int col)
    {
    }
    
}
