/*
 * Submit callback that takes the report UI's parameter map, sends its report id and parameter
 * string, and then empties the map.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

class ReportParamsSubmitListener implements ActionListener
{
	private final TransactionReportUI transactionReportUI;
	ReportParamsSubmitListener(TransactionReportUI tr)
	{
		this.transactionReportUI = tr;
	}

	public void actionPerformed(ActionEvent e)
	{				
        // Both entries are cast to String. The map is cleared after sending, so each submission
        // starts with an empty map.
        Map rp = transactionReportUI.getReportParams();
    
    	// Send report params
       	transactionReportUI.sendReportParams((String) rp.get(TransactionReportingConfig.REPORT_ID_KEY), (String) rp.get(TransactionReportingConfig.REPORT_PARAMS_KEY));
       	
       	// Clear param map
       	TransactionReportingConfig.clearMap(rp);
	}
}
