/*
 * Any action event, whatever its source, runs the dialog's performPrimaryAction; the event itself
 * is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener
    implements ActionListener
{

    ForwardingActionListener(EditDialog2 dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.performPrimaryAction();
    }

    final EditDialog2 dialog;
}
