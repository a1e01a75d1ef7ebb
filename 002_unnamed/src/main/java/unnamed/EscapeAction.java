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
      // Disposes directly; setVisible(false) is not called, so the size and location are not saved
      // on this path.
      tasksDialog.dispose();
    }

  }
