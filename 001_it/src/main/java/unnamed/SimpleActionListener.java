/*
 * Action callback that ignores the event and tells the report UI to send its report.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimpleActionListener implements ActionListener
{
	private final TransactionReportUI transactionReportUI;
	SimpleActionListener(TransactionReportUI tr)
	{
		this.transactionReportUI = tr;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Send report
		transactionReportUI.sendReport();
	}
}
