package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.DockedView;

import java.util.HashMap;
import java.util.Map;

/** The countdown cell of the history row shows how long the proposal's request has been waiting. */
class RowChangeTask implements Runnable {

	private final ProposalHistoryDialog dialog;
	private final Integer current;
	private final Integer total;

	RowChangeTask(ProposalHistoryDialog dialog, Integer current, Integer total, Proposal proposal) {
		this.dialog = dialog;
		this.current = current;
		this.total = total;
	}

	public void run() {
		if (dialog.historyModelTable.getRowByKey(dialog.propRef) == -1) {
			return;
		}
		Map values = new HashMap(dialog.historyModelTable.getRow(dialog.propRef));
		values.put(CustomerFieldNames.STATUS_COLUMN, new DockedView(current.intValue(), 0, total.intValue()));
		dialog.historyModelTable.addRow(values);
	}
}
