package unnamed;

import java.util.Map;

/** A record of the proposal's history takes the history window's row. */
class AddRowTask implements Runnable {

	private final ProposalHistoryDialog dialog;
	private final Map record;

	AddRowTask(ProposalHistoryDialog dialog, Map record) {
		this.dialog = dialog;
		this.record = record;
	}

	public void run() {
		dialog.replaceHistoryRow((String) record.get("ProposalReference"), record, false);
	}
}
