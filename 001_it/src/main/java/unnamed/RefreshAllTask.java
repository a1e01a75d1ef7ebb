package unnamed;

/** The history window is drawn again. */
class RefreshAllTask implements Runnable {

	private final ProposalHistoryDialog dialog;

	RefreshAllTask(ProposalHistoryDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		dialog.tableHistory.repaint();
	}
}
