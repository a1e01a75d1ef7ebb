package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

class ReportParamsListener implements ActionListener
{
	private final TransactionReportUI this$0;
	ReportParamsListener(TransactionReportUI tr)
	{
		this.this$0 = tr;
	}

	public void actionPerformed(ActionEvent e)
	{				
        // Reads the report id and parameters from the shared map, sends them, then clears the map
        // so the next send starts empty.
        Map rp = this$0.getReportParams();
    
    	// Send report params
       	this$0.sendReportParams((String) rp.get(TransactionReportingConfig.REPORT_ID_KEY), (String) rp.get(TransactionReportingConfig.REPORT_PARAMS_KEY));
       	
       	// Clear param map
       	TransactionReportingConfig.clearMap(rp);
	}
}
