/*
 * Action callback that ignores the event and asks the report UI to refresh.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener
{
	private final TransactionReportUI transactionReportUI;
	RefreshListener(TransactionReportUI tr)
	{
		this.transactionReportUI = tr;
	}
	
	public void actionPerformed(ActionEvent e)
	{ 
		transactionReportUI.refresh();
	} 
}
