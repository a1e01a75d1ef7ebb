package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup menu item: hands the selected rows on for deletion.
 */
class DeleteMenuListener implements ActionListener
{
	final TaskPanel panel;
	
	DeleteMenuListener(TaskPanel panel) {
		this.panel = panel;
	}
        
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.deleteSelected();		
	}
}
