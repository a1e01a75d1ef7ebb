/*
 * Report tool dialog for one input transaction type. When disposed, it removes itself from the
 * owning report UI's map of input transaction dialogs, using its own dialog key.
 */
package unnamed;

import java.awt.Frame;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ToolUIFactory;

class InputTransactionDialog extends ReportToolDialog {

	private final TransactionReportUI this$0;

	InputTransactionDialog( TransactionReportUI tr, ToolUIFactory ui, Frame parentFrame, Map colormap, String toolName, boolean readonlyDefaultButton, boolean isExchange ) {
		super(ui,parentFrame, colormap, toolName, readonlyDefaultButton, isExchange);
		this.this$0 = tr;
	}
		
	@Override
	public void dispose() {
		// Base disposal runs first, and the map entry is dropped only after that.
		super.dispose();

		// remove input transaction type dialog from mapping
		ReportToolDialog o = (ReportToolDialog) this$0.inputTransactionDialogs.remove(getDialogKey());
		o = null;
	}
}
