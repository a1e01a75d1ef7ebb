/*
 * Popup-menu handler that makes the task panel pass each selected row to its listener for closing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskDeleteMenuListener implements ActionListener
{
	final TaskPanel panel;
	
	TaskDeleteMenuListener(TaskPanel panel) {
		this.panel = panel;
	}
        
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.deleteSelected();		
	}
}
