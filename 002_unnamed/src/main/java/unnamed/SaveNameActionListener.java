/*
 * Save handler of a TaskSchedulePanel: a missing name shows a warning, otherwise the panel's
 * values go to its listener with the name as both key and title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SaveNameActionListener
        implements ActionListener
{
    final TaskSchedulePanel panel;

	SaveNameActionListener(TaskSchedulePanel taskschedulepanel)
    {
        panel = taskschedulepanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        String s = panel.textField_name.getText();
        if (s == null || s.length() == 0)
        {
            String s1 = ValidationMessages.mustBeEnteredMessage("Name");
            // Message type 2 is JOptionPane.WARNING_MESSAGE.
            JOptionPane.showMessageDialog(panel, s1, "Task", 2);
        }
        else
        {
            String s2 = panel.textField_DS.getText();
            // The member passed is null, and TransactionDialog2.submitRequest replaces it with its
            // own member; a null description becomes "".
            panel.listener.submitRequest(panel.collectValues(), null, s, s2 != null ? s2 : "", s);
        }
    }
}
