/*
 * Handler for the new-task menu item and toolbar button; it calls showScheduleDialog on its dialog
 * with a null map and false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewTaskAction implements ActionListener
{
  final TasksDialog tasksDialog;

    NewTaskAction(TasksDialog item)
    {
      tasksDialog = item;
    }

    public void actionPerformed(ActionEvent e)
    {
      tasksDialog.showScheduleDialog(null,false);
    }

  }
