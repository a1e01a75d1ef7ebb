/*
 * Forwards the Ok button's click to the dialog's confirmExport, which validates the file and
 * closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportOkListener
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        owner.confirmExport();
    }

    ExportOkListener(ExportDialog dialog)
    {
        owner = dialog;
    }

    final ExportDialog owner;
}
