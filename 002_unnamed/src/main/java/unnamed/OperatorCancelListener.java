/*
 * Routes the cancel button's action in OperatorDialog to its cancel method, which closes the
 * dialog without saving.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OperatorCancelListener implements ActionListener
{
    final OperatorDialog dialog;

    OperatorCancelListener(OperatorDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.dialog.cancel();
    }
}
