package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels the dialog: it forces result -1 and clears file.
 */
class CancelAction2 implements ActionListener
{

    final ExportDialog2 dialog;

    CancelAction2(ExportDialog2 oMF)
    {
        dialog = oMF;
    }

    @Override
    public void actionPerformed(ActionEvent poAE)
    {
        dialog.result = -1;
        // Runs before file is cleared, so the last directory is still remembered after a cancel.
        dialog.updateDirectory();
        dialog.file = null;
        dialog.dispose();
    }
}
