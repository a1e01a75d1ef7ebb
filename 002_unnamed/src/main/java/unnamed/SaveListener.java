package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Save button handler; it requires a non-empty name and submits the form using the name as both id
 * and type.
 */
class SaveListener implements ActionListener
  {
    final ScheduleTaskPanel panel;

    SaveListener(ScheduleTaskPanel aPanel)
    {
      panel = aPanel;
    }

    
    public void actionPerformed(ActionEvent e)
    {
      String name = panel.textField_name.getText();
      if(name != null && name.length() != 0)
      {
        String description = panel.textField_DS.getText();
        // An empty description is sent instead of null.
        if(description == null) description = "";
        panel.listener.submit(panel.getFormValues(),
                              null,
                              name,
                              description,
                              name);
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
