/*
 * Action callback that reads the report UI's parameter map, sends its report id and parameter
 * string, then clears the map.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

class ReportParamsListener implements ActionListener
{
	private final TransactionReportUI transactionReportUI;
	ReportParamsListener(TransactionReportUI tr)
	{
		this.transactionReportUI = tr;
	}

	public void actionPerformed(ActionEvent e)
	{				
        // Both values are cast to String, so the map must hold strings, or nothing, under these
        // keys. The map is cleared only after the send.
        Map rp = transactionReportUI.getReportParams();
    
    	// Send report params
       	transactionReportUI.sendReportParams((String) rp.get(TransactionReportingConfig.REPORT_ID_KEY), (String) rp.get(TransactionReportingConfig.REPORT_PARAMS_KEY));
       	
       	// Clear param map
       	TransactionReportingConfig.clearMap(rp);
	}
}
