/*
 * Cancel handler: sets the dialog result to -1, remembers the folder of the typed file, clears the
 * chosen file and closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportCancelListener
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        owner.result = -1;
        owner.updateDirectory();
        owner.file = null;
        owner.dispose();
    }

    ExportCancelListener(ExportDialog dialog)
    {
        owner = dialog;
    }

    final ExportDialog owner;
}
