package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Despite its name, this handler cancels through the listener.
 */
class ConfirmActionListener
        implements ActionListener
{
    final TaskSchedulePanel panel;
    
	ConfirmActionListener(TaskSchedulePanel taskschedulepanel)
    {
        panel = taskschedulepanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        panel.listener.cancel();
    }
}
