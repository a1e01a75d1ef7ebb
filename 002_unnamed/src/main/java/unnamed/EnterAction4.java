package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Handles enter key event. Same behaviour as clicking the 'Ok' button. */
class EnterAction4 extends AbstractAction {
	/**
	 * Holds the panel; each key press reads the panel's current listener.
	 */
	final DetailMessagePanel detailMessagePanel;

	EnterAction4(DetailMessagePanel detailMessagePanel, String string) {
		super(string);
		this.detailMessagePanel = detailMessagePanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Enter calls the same confirm callback as the Ok button.
		detailMessagePanel.listener.onConfirm(detailMessagePanel);
	}
}
