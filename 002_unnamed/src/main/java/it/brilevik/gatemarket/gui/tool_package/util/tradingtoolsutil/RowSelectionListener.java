/*
 * Repaints the header cells after each table selection change by firing a contents-changed event
 * over the changed range, so the renderer redraws their icons and borders.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionListener implements ListSelectionListener{

    final RowHeaderView owner;

    RowSelectionListener(RowHeaderView owner)
    {

        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        ((RowListModel)owner.getModel()).fireContentsChanged(owner,e.getFirstIndex(),e.getLastIndex());
    }
}
