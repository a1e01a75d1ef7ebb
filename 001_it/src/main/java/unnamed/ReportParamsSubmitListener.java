package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

class ReportParamsSubmitListener implements ActionListener
{
	private final TransactionReportUI this$0;
	ReportParamsSubmitListener(TransactionReportUI tr)
	{
		this.this$0 = tr;
	}

	public void actionPerformed(ActionEvent e)
	{				
        // Same steps as ReportParamsListener: read the id and parameters, send them, then clear
        // the shared map.
        Map rp = this$0.getReportParams();
    
    	// Send report params
       	this$0.sendReportParams((String) rp.get(TransactionReportingConfig.REPORT_ID_KEY), (String) rp.get(TransactionReportingConfig.REPORT_PARAMS_KEY));
       	
       	// Clear param map
       	TransactionReportingConfig.clearMap(rp);
	}
}
