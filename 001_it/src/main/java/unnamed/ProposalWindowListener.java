package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** A closed history window stops following its proposal. */
class ProposalWindowListener extends WindowAdapter {

	private final ProposalHistoryDialog dialog;

	ProposalWindowListener(ProposalHistoryDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosed(WindowEvent e) {
		dialog.proposal.removeUpdateListener(dialog);
	}
}
