/*
 * Handles an action event by disposing the EditDialog given at construction without calling
 * commit, so pending edits are not applied.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditDialogCloseListener implements ActionListener {
	final EditDialog dialog;
	
	EditDialogCloseListener(EditDialog dialog) {
		this.dialog = dialog;
	}
	
    @Override
    public void actionPerformed(ActionEvent e) {
		dialog.dispose();
    }
}
