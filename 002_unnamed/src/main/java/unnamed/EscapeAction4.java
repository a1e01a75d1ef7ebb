package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Handles escape key event. Same behaviour as clicking the 'Ok' button. */
class EscapeAction4 extends AbstractAction {
	/**
	 * Holds the panel; each key press reads the panel's current listener.
	 */
	final DetailMessagePanel detailMessagePanel;

	EscapeAction4(DetailMessagePanel detailMessagePanel, String string) {
		super(string);
		this.detailMessagePanel = detailMessagePanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Escape confirms, just like Ok, rather than cancelling.
		detailMessagePanel.listener.onConfirm(detailMessagePanel);
	}
}
