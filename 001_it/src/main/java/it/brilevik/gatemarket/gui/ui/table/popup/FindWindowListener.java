package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window has the same effect as pressing Cancel.
 */
class FindWindowListener extends WindowAdapter
{
    final FindDialog find;

    FindWindowListener(FindDialog parent)
    {
        find = parent;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        find.cancel();
    }

}
