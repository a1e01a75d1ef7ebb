/*
 * Routes the OK button's action to saveOperator, which submits the create or modify request and
 * closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OperatorOkListener implements ActionListener
{
    final OperatorDialog dialog;

    OperatorOkListener(OperatorDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.dialog.saveOperator();
    }
}
