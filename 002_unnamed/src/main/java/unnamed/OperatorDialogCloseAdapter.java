/*
 * Sends the window-close control of OperatorDialog through the same close method used by cancel
 * and a completed save.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OperatorDialogCloseAdapter extends WindowAdapter
{
    final OperatorDialog dialog;

    OperatorDialogCloseAdapter(OperatorDialog dialog)
    {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e)
    {
        this.dialog.close();
    }
}
