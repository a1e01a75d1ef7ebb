package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener which enables the OK button only if the id field is filled
 */
class CustomerOkStateListener implements DocumentListener {
	
	/*
	 * Reference to the dialog class
	 */
	final CustomerEditDialog dialog;
	
	/**
	 * Constructor
	 * @param dialog Instance of the dialog class
	 */
	CustomerOkStateListener(CustomerEditDialog dialog) {
		// This keeps OK enabled exactly while the id field is not empty. Attribute-only changes
		// cannot change the text, so they are ignored.
		this.dialog = dialog;
	}
	
	/**
	 * Action performed
	 * @param e DocumentEvent for the event 
	 */
    public void changedUpdate(DocumentEvent e) {
	}
	
	/**
	 * Action performed
	 * @param e DocumentEvent for the event 
	 */
    public void removeUpdate(DocumentEvent e) {
		// Any non-empty id counts as filled, including one of only spaces.
		if(!dialog.idTextField.getText().equals("")) {
			dialog.okButton.setEnabled(true);
		} else {
			dialog.okButton.setEnabled(false);
		}
	}
	
	/**
	 * Action performed
	 * @param e DocumentEvent for the event 
	 */
	 public void insertUpdate(DocumentEvent e) {
		if(!dialog.idTextField.getText().equals("")) {
			dialog.okButton.setEnabled(true);
		} else {
			dialog.okButton.setEnabled(false);
		}
	}
    
}
