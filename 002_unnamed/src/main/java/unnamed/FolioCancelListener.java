/*
 * Routes the cancel button's action in LeiFolioDialog to that dialog's cancel method, which closes
 * it without saving.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FolioCancelListener implements ActionListener
{
    final LeiFolioDialog dialog;

    FolioCancelListener(LeiFolioDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.dialog.cancel();
    }
}
