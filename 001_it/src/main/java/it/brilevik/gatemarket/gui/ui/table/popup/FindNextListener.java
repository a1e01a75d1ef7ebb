/*
 * Forwards a button action to the find dialog given at construction by calling its findNext
 * method.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindNextListener implements ActionListener
{

    final FindDialog find;

    FindNextListener(FindDialog parent)
    {
        find = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        find.findNext();
    }

}
