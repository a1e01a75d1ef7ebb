package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the OK button to the dialog's validation in onOk().
 */
class OkAction implements ActionListener
{

    final ExportDialog2 dialog;

    OkAction(ExportDialog2 oMF)
    {
        dialog = oMF;
    }

    @Override
    public void actionPerformed(ActionEvent poAE)
    {
        dialog.onOk();
    }
}
