/*
 * Popup action that calls onResendOtc on the owning history window for every event, as the menu's
 * RefreshHistoryListener2 does; the event's source and command are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resend (popup): resends the selected duplicated or refused trades.
 */
class ReloadHistoryListener implements ActionListener{

	final TradeReportingHistoryWindow owner;
	
	ReloadHistoryListener(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	} 
	
	public void actionPerformed(ActionEvent e)
	{
		owner.onResendOtc();
	}

}
