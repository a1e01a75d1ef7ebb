package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

class OpenAltDialogListener implements ActionListener
{
	private final TransactionReportUI this$0;
	OpenAltDialogListener(TransactionReportUI tr)
	{
		this.this$0 = tr;
	}
	
	/**
	 * handle call back
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Opens the dialog of the alternate type on the owning report UI.
		this$0.openDialog(TransactionReportingConfig.ALTERNATE_DIALOG_TYPE);
	}
}
