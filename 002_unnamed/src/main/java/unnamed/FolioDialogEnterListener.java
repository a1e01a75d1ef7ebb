package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: LeiFolioDialog</p>
 * <p>Description: classe che simula la pressione del bottone Ok quando si digita invio in uno dei
 * campi di testo</p>
 */
class FolioDialogEnterListener implements ActionListener
{
    final LeiFolioDialog dialog;

    FolioDialogEnterListener(LeiFolioDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.dialog.okButton.doClick();
    }
}
