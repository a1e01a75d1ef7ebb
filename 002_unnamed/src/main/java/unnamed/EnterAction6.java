/*
 * Key action that disposes the task dialog; the dialog binds it to Enter on release.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EnterAction6 extends AbstractAction
{
	final TaskDialog dlg;
	
	EnterAction6(TaskDialog dlg, String key) {
		super(key);
		this.dlg = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		dlg.dispose();
	}
}
