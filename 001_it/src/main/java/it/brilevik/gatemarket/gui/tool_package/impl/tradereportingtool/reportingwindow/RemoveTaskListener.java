/*
 * Handles the dialog's Delete button by running confirmRemoval, which asks for confirmation and
 * then removes the stored schedule.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveTaskListener
    implements ActionListener
{
    final ActivationTaskDialog taskDialog;

    RemoveTaskListener(ActivationTaskDialog activationtaskdialog)
    {
        taskDialog = activationtaskdialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        taskDialog.confirmRemoval();
    }
}
