package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

class OpenDialogListener implements ActionListener
{
	private final TransactionReportUI this$0;
	OpenDialogListener(TransactionReportUI tr)
	{
		this.this$0 = tr;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Opens the dialog of the default type on the owning report UI.
		this$0.openDialog(TransactionReportingConfig.DEFAULT_DIALOG_TYPE);
	}
}
