/*
 * Key action bound to Enter in the tasks dialog; firing it disposes that dialog just as Escape
 * does.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EnterAction extends AbstractAction
{
    final TasksDialog tasksDialog;

    EnterAction(TasksDialog item,String s)
    {
      super(s);
      tasksDialog = item;
    }

    public void actionPerformed(ActionEvent e)
    {
      tasksDialog.dispose();
    }

  }
