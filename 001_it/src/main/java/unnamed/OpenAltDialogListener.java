/*
 * Button callback that ignores the event and asks the report UI to open its alternate dialog type.
 * It keeps no state except that UI.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

class OpenAltDialogListener implements ActionListener
{
	private final TransactionReportUI transactionReportUI;
	OpenAltDialogListener(TransactionReportUI tr)
	{
		this.transactionReportUI = tr;
	}
	
	/**
	 * handle call back
	 */
	public void actionPerformed(ActionEvent e)
	{
		transactionReportUI.openDialog(TransactionReportingConfig.ALTERNATE_DIALOG_TYPE);
	}
}
