/*
 * Routes the OK button's action to saveFolio, which sends the create or modify request and closes
 * the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FolioOkListener implements ActionListener
{
    final LeiFolioDialog dialog;

    FolioOkListener(LeiFolioDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.dialog.saveFolio();
    }
}
