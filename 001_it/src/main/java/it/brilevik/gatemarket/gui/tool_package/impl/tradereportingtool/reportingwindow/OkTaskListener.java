/*
 * Handles the dialog's Ok button by running confirmSchedule, which checks the time, asks for
 * confirmation, stores the time and schedules the task.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkTaskListener
    implements ActionListener
{
    final ActivationTaskDialog taskDialog;

    OkTaskListener(ActivationTaskDialog activationtaskdialog)
    {
        taskDialog = activationtaskdialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        taskDialog.confirmSchedule();
    }
}
