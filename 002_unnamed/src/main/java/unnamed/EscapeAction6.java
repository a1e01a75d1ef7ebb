/*
 * Action bound to Escape in the task dialog; running it disposes the dialog, as Enter does.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EscapeAction6 extends AbstractAction
{
	final TaskDialog dlg;
	
	EscapeAction6(TaskDialog dlg, String key) {
		super(key);
		this.dlg = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		dlg.dispose();
	}
}
