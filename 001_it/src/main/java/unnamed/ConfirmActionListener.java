package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {

	final MemberDialog dialog;

	/**
	 * Forwards confirm to the owning dialog.
	 */
	ConfirmActionListener(MemberDialog owner) {
		dialog = owner;
	}

	public void actionPerformed(ActionEvent event) {
		dialog.confirm();
	}

}
