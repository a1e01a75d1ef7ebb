/*
 * Popup-menu handler that makes the task panel pass its first selected row to its listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskModifyMenuListener implements ActionListener
{
	final TaskPanel panel;
	
	TaskModifyMenuListener(TaskPanel panel) {
		this.panel = panel;
	}
        
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.modifySelected();
	}
}
