package unnamed;

import java.util.Map;

/** A changed record of the proposal is shown in the history window as a new record. */
class RecordUpdateTask implements Runnable {

	private final ProposalHistoryDialog dialog;
	private final Map record;

	RecordUpdateTask(ProposalHistoryDialog dialog, Map record) {
		this.dialog = dialog;
		this.record = record;
	}

	public void run() {
		dialog.offerRecord(record);
	}
}
