package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button action that closes the dialog without committing.
 */
class CloseListener implements ActionListener {
	final EditDialog dialog;
	
	CloseListener(EditDialog dialog) {
		this.dialog = dialog;
	}
	
    @Override
    public void actionPerformed(ActionEvent e) {
		dialog.dispose();
    }
}
