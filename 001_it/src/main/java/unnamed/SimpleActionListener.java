package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimpleActionListener implements ActionListener
{
	private final TransactionReportUI this$0;
	SimpleActionListener(TransactionReportUI tr)
	{
		this.this$0 = tr;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Send report
		this$0.sendReport();
	}
}
