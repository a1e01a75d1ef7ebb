/*
 * Forwards a button action to the find dialog given at construction by calling its cancel method.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindCancelListener implements ActionListener
{

    final FindDialog find;

    FindCancelListener(FindDialog parent)
    {
        find = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        find.cancel();
    }

}
