/*
 * Forwards a click on either portfolio-type radio button to the LimitActionHandler by passing that
 * button's action command, "EMPTY_PORTFOLIO" or "EXISTING_PORTFOLIO" as set in
 * PortfolioSelectionPanel, to onNodeRemoved.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortfolioTypeListener implements ActionListener {
	
	final LimitActionHandler actionHandler;
	final PortfolioSelectionPanel owner;
	
	PortfolioTypeListener(PortfolioSelectionPanel portfolioSelectionPanel, LimitActionHandler actionHandler) {
		this.owner = portfolioSelectionPanel;
		this.actionHandler = actionHandler;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		String actionCmd = e.getActionCommand();
		this.actionHandler.onNodeRemoved(actionCmd);
	}

}
