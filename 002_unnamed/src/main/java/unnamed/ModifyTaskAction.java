/*
 * Handler shared by the modify menu item and toolbar button; it asks the tasks dialog's panel to
 * modify the selected task.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifyTaskAction implements ActionListener
{
  final TasksDialog tasksDialog;

    ModifyTaskAction(TasksDialog item)
    {
      tasksDialog = item;
    }

    public void actionPerformed(ActionEvent e)
    {
      tasksDialog.panel.modifySelected();
    }
  }
