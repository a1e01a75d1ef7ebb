/*
 * Report tool dialog for templates. Once the base disposal has run, it clears the report UI's
 * template dialog reference, so the UI no longer holds the closed dialog.
 */
package unnamed;

import java.awt.Frame;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ToolUIFactory;

class TemplateDialog extends ReportToolDialog {

	private final TransactionReportUI this$0;

	TemplateDialog( TransactionReportUI tr, ToolUIFactory ui, Frame parentFrame, Map colormap, String toolName, boolean readonlyDefaultButton, boolean isExchange ) {
		super(ui,parentFrame, colormap, toolName, readonlyDefaultButton, isExchange);
		this.this$0 = tr;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// set template dialog in transaction report to null
		this$0.templateDlg = null;
	}
}
