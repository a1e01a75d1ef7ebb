package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener
{
	private final TransactionReportUI this$0;
	RefreshListener(TransactionReportUI tr)
	{
		this.this$0 = tr;
	}
	
	public void actionPerformed(ActionEvent e)
	{ 
		// Delegates refresh to the owning report UI.
		this$0.refresh();
	} 
}
