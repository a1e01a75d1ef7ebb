/*
 * Key action, named by its constructor string, that disposes the transaction history dialog; that
 * dialog binds it to Escape.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EscapeAction3 extends AbstractAction {

	final TransactionHistoryDialog dialog;

	EscapeAction3(TransactionHistoryDialog dialog, String s) {

		super(s);
		this.dialog= dialog;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		dialog.dispose();
	}
}
