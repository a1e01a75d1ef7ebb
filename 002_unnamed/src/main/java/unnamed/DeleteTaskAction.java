/*
 * Handler shared by the delete menu item and toolbar button; it asks the tasks dialog's panel to
 * delete the selected task.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteTaskAction implements ActionListener
{
    final TasksDialog tasksDialog;

    DeleteTaskAction(TasksDialog item)
    {
      tasksDialog = item;
    }

    public void actionPerformed(ActionEvent e)
    {
      tasksDialog.panel.deleteSelected();
    }

  }
