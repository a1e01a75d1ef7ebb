package unnamed;

import java.util.Map;

/** The history row takes the proposal's new record and the colours of its new status. */
class RefreshRowTask implements Runnable {

	private final ProposalHistoryDialog dialog;
	private final Map newRecord;
	private final Map oldRecord;

	RefreshRowTask(ProposalHistoryDialog dialog, Map newRecord, Map oldRecord, Map modifiedFields) {
		this.dialog = dialog;
		this.newRecord = newRecord;
		this.oldRecord = oldRecord;
	}

	public void run() {
		newRecord.put("ProposalReference", dialog.propRef);
		dialog.historyModelTable.addRow(newRecord);
		dialog.refreshRowStatus(dialog.propRef, oldRecord, newRecord);
	}
}
