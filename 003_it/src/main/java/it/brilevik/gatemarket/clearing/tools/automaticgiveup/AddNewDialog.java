package it.brilevik.gatemarket.clearing.tools.automaticgiveup;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

import unnamed.ToolWindow;

/**
 * Base of the give-up entry dialogs: the frame that opened the dialog (disabled while it shows)
 * and the panel the dialog shows, which each dialog creates and lays out in its own init.
 */
public class AddNewDialog extends JDialog {

	protected Frame owner;

	protected JPanel addNewDialogPanel;

	public AddNewDialog(Frame owner, String title, boolean modal, ToolWindow context) {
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
