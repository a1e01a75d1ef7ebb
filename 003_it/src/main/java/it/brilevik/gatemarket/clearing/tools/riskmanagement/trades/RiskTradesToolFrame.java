/*
 * Lays out the trade limit screen and applies to it what RiskTradesTool reports: a tree of limits
 * as the left panel, an alarms table as the top placeholder and a limit definitions table as the
 * bottom one. Selecting a tree node turns the limit's fields into filters for both tables. Add,
 * modify and delete open a TradeLimitDialog, and the loadParameters, applyParameters and
 * updateParameters callbacks send its values to the tool as submit, change or delete requests.
 * Replies come back through refreshTable, updateSummary and updateGraph. With isSubmitError set,
 * they pass the last dialog through submit and show the error; otherwise they add, update or
 * remove the tree node keyed by buildKey over TradeLimitName.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.ActionType;
import unnamed.ResourceBundleRegistry;

/**
 * Trade limit tool frame
 */
public class RiskTradesToolFrame extends RiskManagementFrame {

	private TradeLimitAlarmsPanel tradesRightTopTableView;
	private TradeLimitDefinitionPanel tradesRightTableView;
	private TradeTreeView tradeTreeView;
	/**
	 * The most recently opened dialog; every submit error, dispose after success and delete cancel
	 * acts on this one.
	 */
	private TradeLimitDialog tradeActionDialog;
	/**
	 * Key of the item last passed to onSelect; it is set only there, and updateSummary uses it to
	 * reselect the node.
	 */
	private String selectedLimitKey;

	/**
	 * Constructor
	 * 
	 * @param title
	 */
	public RiskTradesToolFrame(String title, RiskTradesTool tool) {
		// The panel fields are assigned only in the create methods, so this relies on the
		// superclass constructor having called them.
		super(title, tool);

		tradesRightTableView.applyDefaultFilter();
		tradesRightTopTableView.applyDefaultFilter();
	}

	@Override
	public void reset() {
		/*
		 * Only for tree input
		 */
		for (Map map : tradeTreeView.getAllMaps()) {
			updateGraph(map, false);
		}
	}

	@Override
	public void setFrameData(String changedField, String value) {
		// Reapplies the default filters on both tables after the superclass has handled the
		// change.
		super.setFrameData(changedField, value);
		tradesRightTableView.applyDefaultFilter();
		tradesRightTopTableView.applyDefaultFilter();
	}

	public TradeTreeView createTreeView() {
		tradeTreeView = new TradeTreeView(this, this);
		return tradeTreeView;
	}

	@Override
	public JPanel createBottomPlaceholder() {
		tradesRightTableView = new TradeLimitDefinitionPanel(this, ClearingConstants.today, this);
		return tradesRightTableView;
	}

	@Override
	protected JPanel createTopPlaceholder() {
		tradesRightTopTableView = new TradeLimitAlarmsPanel(this, ClearingConstants.today, this);
		return tradesRightTopTableView;
	}

	public void showInTree(Map keyValues, String limitKey) {
		tradeTreeView.addNode(keyValues, limitKey);
	}

	public void refreshRightTable(Map keyValues, boolean hide) {
		// A null map skips loading but can still hide the progress indicator.
		if (keyValues != null) {
			tradesRightTableView.loadData(keyValues, 0);
		}

		if (hide) {
			hideProgress();
		}
	}

	@Override
	public void showDetails(Map parms) {
		if (parms != null) {
			tradesRightTopTableView.loadData(parms, 0);
		}
	}

	@Override
	public void onSelect(Map item) {
		/*
		 * Clear the top table
		 */
		tradesRightTopTableView.clearTable();

		/*
		 * Get the key
		 */
		selectedLimitKey = ((RiskManagementTool) getContext()).buildKey(item, "TradeLimitName");

		// Alarms table filter: MarketId uses commas to match how onSubscribeAlarms stores alarms,
		// so M1|M2 becomes M1,M2.
		Map data = new HashMap();
		data.put("MarketId", ((String) item.get("MarketId")).replaceAll(Pattern.quote("|"), ","));
		data.put("TradeLimitName", item.get("TradeLimitName"));
		data.put("AbiCode", item.get("AbiCode"));

		// A PutCall of A becomes an empty filter value. The definitions table gets MarketId
		// unchanged, with its pipes.
		String putCall = (String) item.get("PutCall");
		if ("A".equals(putCall)) {
			putCall = "";
		}
		Map data2 = new HashMap();
		data2.put("PutCall", putCall);
		data2.put("MarketId", item.get("MarketId"));
		data2.put("ExpirationDate", item.get("ExpirationDate"));
		data2.put("StrikePrice", item.get("StrikePrice"));
		String group = (String) item.get("ProductGroup");
		// A ProductGroup of * adds no filter entry at all, unlike a PutCall of A, which adds an
		// empty one.
		if (!"*".equals(group)) {
			data2.put("ProductGroup", group);
		}

		/*
		 * Product type filter
		 */
		String type = (String) item.get("ProductType");
		// A null or empty ProductType adds no entry; A is sent as empty, as for PutCall.
		if (type != null && !type.isEmpty()) {
			if (type.equals("A")) {
				type = "";
			}
			data2.put("ProductType", type);
		}
		/*
		 * Set filter on tables
		 */
		tradesRightTopTableView.setFilters(data);
		tradesRightTableView.setFilters(data2);
	}

	@Override
	public void onAdd() {
		// Each of the three dialog openers replaces tradeActionDialog, so later replies act on the
		// newest dialog.
		tradeActionDialog = new TradeLimitDialog(this, ResourceBundleRegistry.getString(getBundleName(), "ADD_TRADE_LIMIT"), true, this, ActionType.ADD);
		tradeActionDialog.pack();
		tradeActionDialog.setLocationRelativeTo(this);
		tradeActionDialog.setVisible(true);
	}

	@Override
	public void onModify(Map item) {
		tradeActionDialog = new TradeLimitDialog(this, ResourceBundleRegistry.getString(getBundleName(), "MODIFY_TRADE_LIMIT"), true, this, ActionType.MODIFY);
		tradeActionDialog.pack();
		tradeActionDialog.setLocationRelativeTo(this);
		// Values are filled in after pack and before the dialog is shown.
		tradeActionDialog.setValues(item);
		tradeActionDialog.setVisible(true);
	}

	@Override
	public void onDelete(Map data) {
		tradeActionDialog = new TradeLimitDialog(this, ResourceBundleRegistry.getString(getBundleName(), "DELETE_TRADE_LIMIT"), true, this, ActionType.DELETE);
		tradeActionDialog.pack();
		tradeActionDialog.setLocationRelativeTo(this);
		tradeActionDialog.setValues(data);
		tradeActionDialog.setVisible(true);
	}

	/**
	 * Dialog callback for an add: sends the values to the tool as a new limit submission.
	 */
	@Override
	public void loadParameters(Map data) {
		((RiskTradesTool) getContext()).submitTradeLimit(data);
	}

	@Override
	public void refreshTable(final Map info, final boolean isSubmitError) {
		// True when called from SubmitTradeLimitTask after a failed submit. Otherwise the call is
		// a status A or D notification, which creates the node the first time its key is seen and
		// updates it after that.
		if (isSubmitError) {
			tradeActionDialog.submit();
			showErrorMessage((String) info.get("specification"), (String) info.get("className"));
		} else {
			String limitKey = ((RiskManagementTool) getContext()).buildKey(info, "TradeLimitName");
			if (tradeTreeView.hasNode(limitKey)) {
				updateSummary(info, false, false);
			} else {
				showInTree(info, limitKey);
			}
		}
	}

	/**
	 * Dialog callback for a modify: forwards the values as a change request.
	 */
	@Override
	public void applyParameters(Map parms) {
		((RiskTradesTool) getContext()).changeTradeLimit(parms);
	}

	@Override
	public void updateSummary(Map parms, boolean isSubmitError, boolean hide) {
		if (isSubmitError) {
			tradeActionDialog.submit();
			showErrorMessage((String) parms.get("specification"), (String) parms.get("className"));
		} else {
			String limitKey = ((RiskManagementTool) getContext()).buildKey(parms, "TradeLimitName");
			/*
			 * Update tree node
			 */
			tradeTreeView.updateNode(parms, limitKey);
			/*
			 * Update details
			 */
			tradesRightTopTableView.refreshTable();
			/*
			 * Reselect the current limit, or reset the right table filter when none is selected
			 */
			if (selectedLimitKey != null) {
				tradeTreeView.selectNode(selectedLimitKey);
			}else{
				tradesRightTableView.applyDefaultFilter();
			}
		}
	}

	@Override
	public void refreshView() {
		// Closes the last opened dialog after a successful submit, change or delete; nothing is
		// done if no dialog has been opened yet.
		if (tradeActionDialog != null)
			tradeActionDialog.dispose();
	}

	@Override
	public void updateParameters(Map data) {
		// Asks for confirmation before the delete request is sent.
		int result = JOptionPane.showConfirmDialog(
			this,
			ResourceBundleRegistry.getString(getBundleName(), "DELETE_TRADE_LIMIT_MSG"),
			ResourceBundleRegistry.getString(getBundleName(), "DELETE_TRADE_LIMIT"),
			JOptionPane.OK_CANCEL_OPTION);
		// YES_OPTION and OK_OPTION are both 0, so this branch is the OK button; Cancel or closing
		// the window returns another value and goes to the else branch.
		if (result == JOptionPane.YES_OPTION) {
				((RiskTradesTool) getContext()).deleteTradeLimit(data);
		}
		// deleted canceled , reenable controls
		else {
			tradeActionDialog.enableConfirm();
		}
	}

	@Override
	public void updateGraph(final Map info, boolean isSubmitError) {
		// True after a failed delete; false for a status R notification and for each node removed
		// by reset.
		if (isSubmitError) {
			tradeActionDialog.submit();
			showErrorMessage((String) info.get("specification"), (String) info.get("className"));
		} else {
			String limitKey = ((RiskManagementTool) getContext()).buildKey(info, "TradeLimitName");
			/*
			 * Remove the limit from the tree and refresh both tables
			 */
			tradeTreeView.removeNode(limitKey);
			tradesRightTableView.applyDefaultFilter();
			tradesRightTopTableView.refreshTable();
		}
	}

	@Override
	public JPanel createLeftPanel() {
		return createTreeView();
	}
	
}
