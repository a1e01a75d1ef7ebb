/*
 * Makes the window-close control of LeiFolioDialog take the same close path as cancel and a
 * finished save.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FolioDialogCloseAdapter extends WindowAdapter
{
    final LeiFolioDialog dialog;

    FolioDialogCloseAdapter(LeiFolioDialog dialog)
    {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e)
    {
        this.dialog.close();
    }
}
