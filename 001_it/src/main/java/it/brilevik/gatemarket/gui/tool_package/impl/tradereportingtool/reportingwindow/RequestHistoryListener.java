/*
 * Starts a history request from the two-year window once its inputs validate. It copies the
 * window's tool identifier and tags the copy with a fresh INQ_ID from TradeReportingTool. The
 * progress bar gets the same id and a status text, and the copy is then passed to requestHistory.
 * Invalid input does nothing here.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingTool;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RequestHistoryListener implements ActionListener{

	final TradeReportingHistoryWindow2Years owner;
	RequestHistoryListener(TradeReportingHistoryWindow2Years owner){
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{

		if (owner.validateInputs()){
			// Tagging a copy leaves the window's shared identifier without the per-request id.
			ToolIdentifier identifier = owner.getToolIdentifier().copy();
			String 		   h_inq_id   = TradeReportingTool.nextHistoRxId();
			identifier.setProperty("INQ_ID",h_inq_id);
			
			owner.progBar.setInquiryId(h_inq_id);
			
			owner.progBar.setStatus("Requested history...", true);

			owner.requestHistory(identifier);
		}
			
	}
}
