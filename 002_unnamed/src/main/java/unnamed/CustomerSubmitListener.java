package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the OK button
 */
class CustomerSubmitListener implements ActionListener {
	
	/*
	 * Reference to the dialog class
	 */
	final CustomerEditDialog dialog;
	
	/**
	 * Constructor
	 * @param dialog Instance of the dialog class
	 */
	CustomerSubmitListener(CustomerEditDialog dialog) {
		this.dialog = dialog;
	}
	
    public void actionPerformed(ActionEvent e) {
     	// Runs the create or modify call, and then closes the dialog.
     	dialog.submit();
	}
}
