package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Makes the submit button work when the Enter button is pressed
 */
class EnterKeyOkListener implements ActionListener {
	
	/*
	 * Reference to the dialog class
	 */
	final CustomerEditDialog dialog;
	
	/**
	 * Constructor
	 * @param dialog Instance of the dialog class
	 */
	EnterKeyOkListener(CustomerEditDialog dialog) {
		// Text fields fire this on Enter. A disabled OK does not fire its action, so an empty id
		// is never submitted.
		this.dialog = dialog;
	}
	
	/**
	 * Action performed when the Enter key is pressed
	 * @param e ActionEvenet for the event 
	 */
    public void actionPerformed(ActionEvent e) {
    	
    	// No checks to be made before pressing the button
    	dialog.okButton.doClick();
    	
    }
    
}
