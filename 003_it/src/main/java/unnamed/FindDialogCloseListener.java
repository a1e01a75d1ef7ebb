package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window has the same effect as pressing Cancel.
 */
class FindDialogCloseListener extends WindowAdapter
{
    final FindDialog find;

    FindDialogCloseListener(FindDialog parent)
    {
        find = parent;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        find.cancel();
    }

}
