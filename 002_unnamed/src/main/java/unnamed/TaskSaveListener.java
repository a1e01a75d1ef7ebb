/*
 * Checks the name field before anything is sent: with text present, the panel's values go to its
 * listener's onOk; otherwise a warning titled Task appears over the panel and nothing is sent.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Save button handler; it requires a non-empty name and hands the form's fields to its listener.
 */
class TaskSaveListener implements ActionListener
  {
    final ScheduleTaskPanel panel;

    TaskSaveListener(ScheduleTaskPanel aPanel)
    {
      panel = aPanel;
    }

    
    public void actionPerformed(ActionEvent e)
    {
      String name = panel.textField_name.getText();
      // Only empty text is refused; a name made only of spaces passes.
      if(name != null && name.length() != 0)
      {
        panel.listener.onOk(panel.getValues());
      }
      else
      {
        String m = ValidationMessages.mustBeEnteredMessage("Name");
        JOptionPane.showMessageDialog(panel,
                                      m,
                                      "Task",
                                      JOptionPane.WARNING_MESSAGE);
      }
    }
  }
