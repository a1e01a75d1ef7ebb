/*
 * Completion callback for the working-portfolio check started by addWrkInstrsReq. It adds any
 * extra result text to the shared message buffer, then either passes the results to the frame's
 * addWrkInstrsResp or leaves the wait state and shows the collected messages.
 */
package it.brilevik.gatemarket.gui.service.etf;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.util.List;
import java.util.Map;

class PortfolioCheckHandler implements PortfolioCheckCallback
{
	final StringBuffer msg;
	final List instrList;
	final ETFToolFrame frm;
	
	PortfolioCheckHandler(ETFToolFrame frm, StringBuffer msg, List instrList)
	{
		this.frm=frm;this.msg=msg;this.instrList=instrList;
	}
	
	@Override
	public void onCheckComplete(boolean isValid, String mainInstrName, Map instrs, Map conflictedEntries, String additResult)
	{
		// The extra text is appended first, so it appears on both paths.
		if (additResult!=null && additResult.length()!=0)
			msg.append(additResult);
		
		// The results go on only when the check is valid, conflicts exist and the result map is
		// not empty for an explicit instrument list. A null list skips the emptiness check.
		if (isValid && !conflictedEntries.isEmpty() && !(instrList!=null && instrs.isEmpty()))
		{
			ToolFrame.setWaitState(frm, false);
			frm.addWrkInstrsResp(instrs, conflictedEntries, msg);
		}
		else
		{
			//indietreggiare!
			ToolFrame.setWaitState(frm, true);
			
			if (msg.length()!=0)
				frm.showMsgDialog(msg.toString());
		}
	}
}
