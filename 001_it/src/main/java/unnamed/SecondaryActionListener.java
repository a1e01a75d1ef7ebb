/*
 * Any action event, whatever its source, runs the dialog's performSecondaryAction; the event
 * itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener
    implements ActionListener
{

    SecondaryActionListener(EditDialog2 dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.performSecondaryAction();
    }

    final EditDialog2 dialog;
}
