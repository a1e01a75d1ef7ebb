package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the Browse button to the dialog's browse().
 */
class BrowseAction implements ActionListener
{

    final ExportDialog2 dialog;

    BrowseAction(ExportDialog2 oMF)
    {
        dialog = oMF;
    }

    @Override
    public void actionPerformed(ActionEvent poAE)
    {
        dialog.browse();
    }
}
