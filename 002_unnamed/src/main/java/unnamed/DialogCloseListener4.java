package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener for the close event on one dialog 
 */
class DialogCloseListener4 extends WindowAdapter {
	
	/**
	 * Reference to the frame
	 */
	final CustomerEditDialog dialog;
	
	/**
	 * Costruttore di default
	 * @param dialog Reference to the dialog
	 */
	DialogCloseListener4(CustomerEditDialog dialog) {
		this.dialog = dialog;
	}
	
    /**
     * Closing the window takes the same path as Cancel, so the owner is re-enabled.
     */
    public void windowClosing(WindowEvent e) {
     	
		// Make the frame invisible
		dialog.closeDialog();
		
	}
}
