package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import java.util.List;
import java.util.Map;

/**
 * Piece of PortfolioSelectionPanel: its pass-throughs to a clearing house/account tree (containsCcp, setAccounts,
 * setCcps, resetTree, getPortfolioMap, showError, getSelectedItems) that no file holds and that nothing calls.
 */
public class PortfolioSelectionPanel {

	public boolean containsCcp(String ccp) {
		return this.marginTreeView.containsCcp(ccp);
	}

	public void setAccounts(Map accountsMap,
				   String defaultNode) {

		this.marginTreeView.setAccounts(accountsMap,  defaultNode);
	}

	public void setCcps(Map ccpsMap, String defaultCcp) {

		this.marginTreeView.setCcps(ccpsMap, defaultCcp);
	}

	public void resetTree() {
		this.marginTreeView.resetTree();
	}

	public Map getPortfolioMap() {
		return this.marginTreeView.getPortfolioMap();
	}

	public void showError(String errorMsg) {
		this.marginTreeView.showError(errorMsg);
	}

	@SuppressWarnings("rawtypes")
	public List getSelectedItems() {
		return this.marginTreeView.getSelectedItems();
	}
}
