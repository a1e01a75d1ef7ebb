/*
 * Menu action that calls onResendOtc on the owning history window for every event; the popup's
 * ReloadHistoryListener makes the same call, so both entries behave alike.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resend (menu): resends the selected duplicated or refused trades.
 */
class RefreshHistoryListener2 implements ActionListener{

	final TradeReportingHistoryWindow owner;
	
	RefreshHistoryListener2(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		owner.onResendOtc();
	}

}
