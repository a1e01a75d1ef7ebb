package unnamed;

import java.awt.Frame;
import java.util.Map;

import javax.swing.JDialog;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ToolUIFactory;

/**
 * A dialog of a transaction report (its template, its input of a transaction type), known to the report by
 * its key: the name it was opened under.
 */
class ReportToolDialog extends JDialog {

	private final String dialogKey;

	ReportToolDialog(ToolUIFactory ui, Frame parentFrame, Map colormap, String toolName, boolean readonlyDefaultButton, boolean isExchange) {
		super(parentFrame, toolName);
		this.dialogKey = toolName;
	}

	String getDialogKey() {
		return dialogKey;
	}
}
