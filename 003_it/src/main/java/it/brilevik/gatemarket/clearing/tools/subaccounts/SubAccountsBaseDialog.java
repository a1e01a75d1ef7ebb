package it.brilevik.gatemarket.clearing.tools.subaccounts;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Base of the sub-account dialogs: the frame that opened the dialog and the panel the dialog
 * shows, which each dialog creates and lays out in its own init.
 */
public class SubAccountsBaseDialog extends JDialog {

	protected Frame owner;

	protected JPanel addNewDialogPanel;

	public SubAccountsBaseDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		this.owner = owner;
	}

	/** Gives the control back to the frame that opened the dialog and closes it. */
	public void closeDialog() {
		owner.setEnabled(true);
		setVisible(false);
		dispose();
	}
}
