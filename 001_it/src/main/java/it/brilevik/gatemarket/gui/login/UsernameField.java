/*
 * User name field that swaps every document it is given for a LimitedLengthDocument bound to
 * itself.
 */
package it.brilevik.gatemarket.gui.login;

import it.brilevik.gatemarket.gui.ui.customelements.SelectAllTextField;

import javax.swing.text.Document;

class UsernameField extends SelectAllTextField {

final LoginPanel loginPanel;

UsernameField(LoginPanel loginPanel) {
	this.loginPanel= loginPanel;
}

/**
 * The argument is discarded. This also runs from the text field's own constructor, before
 * loginPanel is assigned.
 */
public void setDocument(Document doc) {
	super.setDocument(new LimitedLengthDocument(this));
}
}
