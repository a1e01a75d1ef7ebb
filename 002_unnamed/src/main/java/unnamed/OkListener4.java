/*
 * Ok button handler: stores OK as the result first, so a thread woken by close() reads it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener4 implements ActionListener {
	final GoToPageDialog dialog;

	OkListener4(GoToPageDialog d) {
		dialog = d;
	}

	@Override
    public void actionPerformed(ActionEvent evt) {
		dialog.result = GoToPageDialog.OK;
		dialog.close();
	}
}
