package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards an action to the OK button so both go through one path.
 */
class OkClickListener implements ActionListener {
	
	final UserEditDialog owner;

	OkClickListener(final UserEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.okButton.doClick();
	}
	
}
