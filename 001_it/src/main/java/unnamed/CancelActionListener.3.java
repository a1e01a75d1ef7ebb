package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {

	final MemberDialog dialog;

	/**
	 * Forwards cancel to the owning dialog.
	 */
	CancelActionListener(MemberDialog owner) {
		dialog = owner;
	}

	public void actionPerformed(ActionEvent event) {
		dialog.cancel();
	}

}
