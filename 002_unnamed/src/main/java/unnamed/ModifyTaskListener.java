/*
 * Forwards the task dialog's modify command to its panel, which passes the first selected row to
 * its listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifyTaskListener implements ActionListener
{
	final TaskDialog dlg;
	
	ModifyTaskListener(TaskDialog dlg) {
		this.dlg = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dlg.panel.modifySelected();		
	}
}
