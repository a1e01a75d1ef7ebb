/*
 * Action callback that ignores the event and asks the report UI to open its default dialog type.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

class OpenDialogListener implements ActionListener
{
	private final TransactionReportUI transactionReportUI;
	OpenDialogListener(TransactionReportUI tr)
	{
		this.transactionReportUI = tr;
	}

	public void actionPerformed(ActionEvent e)
	{
		transactionReportUI.openDialog(TransactionReportingConfig.DEFAULT_DIALOG_TYPE);
	}
}
