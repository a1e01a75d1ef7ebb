/*
 * Hands the task dialog's delete command to its panel, which passes each selected row on for
 * closing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteTaskListener implements ActionListener
{
	final TaskDialog dlg;
	
	DeleteTaskListener(TaskDialog dlg) {
		this.dlg = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dlg.panel.deleteSelected();		
	}
}
