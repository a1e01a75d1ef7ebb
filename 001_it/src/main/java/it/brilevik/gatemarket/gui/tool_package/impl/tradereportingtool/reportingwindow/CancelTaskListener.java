/*
 * Closes the activation task dialog when its Close button is pressed, by delegating to the
 * dialog's cancel, which disposes it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelTaskListener
    implements ActionListener
{
    final ActivationTaskDialog taskDialog;

    CancelTaskListener(ActivationTaskDialog activationtaskdialog)
    {
        taskDialog = activationtaskdialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        taskDialog.cancel();
    }
}
