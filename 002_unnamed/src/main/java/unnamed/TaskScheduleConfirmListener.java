/*
 * Button handler that calls cancel on the TaskSchedulePanel's listener; TransactionDialog2.cancel
 * forwards the call and then disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskScheduleConfirmListener
        implements ActionListener
{
    final TaskSchedulePanel panel;
    
	TaskScheduleConfirmListener(TaskSchedulePanel taskschedulepanel)
    {
        panel = taskschedulepanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        panel.listener.cancel();
    }
}
