package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: OperatorDialog</p>
 * <p>Description: classe che simula la pressione del bottone Ok quando si digita invio in uno dei
 * campi di testo</p>
 */
class OperatorDialogEnterListener implements ActionListener
{
    final OperatorDialog dialog;

    OperatorDialogEnterListener(OperatorDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.dialog.okButton.doClick();
    }
}
