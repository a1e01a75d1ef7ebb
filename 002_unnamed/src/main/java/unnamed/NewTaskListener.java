/*
 * Opens the task editor empty and in create mode when the new-task command fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewTaskListener implements ActionListener
{
	final TaskDialog dlg;
	
	NewTaskListener(TaskDialog dlg) {
		this.dlg = dlg;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		dlg.showEditor(null,false);
	}
}
