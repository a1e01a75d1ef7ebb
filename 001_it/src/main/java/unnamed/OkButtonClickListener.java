/*
 * Any action event triggers a programmatic click on the dialog's OK button, so the OK button's own
 * listeners handle it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonClickListener
    implements ActionListener
{

    OkButtonClickListener(EditDialog2 dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.okButton.doClick();
    }

    final EditDialog2 dialog;
}
