/*
 * Handles an action event by first calling commit on the EditDialog and then disposing it, so the
 * commit runs while the dialog still exists.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommitAndCloseListener implements ActionListener {

	final EditDialog dialog;
	
	CommitAndCloseListener(EditDialog dialog) {
		this.dialog = dialog;
	}
	
    @Override
    public void actionPerformed(ActionEvent e) {
    	dialog.commit();
		dialog.dispose();
    }
    
}
