package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the Cancel button
 */
class CancelListener10 implements ActionListener {
	
	/*
	 * Reference to the dialog class
	 */
	final CustomerEditDialog dialog;
	
	/**
	 * Constructor
	 * @param dialog Instance of the dialog class
	 */
	CancelListener10(CustomerEditDialog dialog) {
		this.dialog = dialog;
	}
	
   public void actionPerformed(ActionEvent event) {
      // Cancel only closes the dialog, and nothing entered is sent.
      dialog.cancel();
   }
}
