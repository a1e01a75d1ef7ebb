/*
 * Forwards each window-closing event to the dialog's handleWindowClosing, which decides what
 * closing the window actually does.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClosingWindowListener
    extends WindowAdapter
{

    ClosingWindowListener(EditDialog2 dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        dialog.handleWindowClosing();
    }

    final EditDialog2 dialog;
}
