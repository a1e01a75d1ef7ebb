package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape closes the task dialog.
 */
class EscapeAction extends AbstractAction
{
    final TasksDialog tasksDialog;

    EscapeAction(TasksDialog item,String s)
    {
      super(s);
      tasksDialog = item;
    }

    public void actionPerformed(ActionEvent e)
    {
      // Disposes directly; dispose hides the dialog first, so the size and location are saved on
      // this path too.
      tasksDialog.dispose();
    }

  }
