/*
 * Drives the What-If margin screen: a portfolio tree on the left, a detail view on the right
 * chosen by portfolio type, and a positions-delta list with a calculate button at the bottom.
 * onSelect swaps the right view, records the selected key and asks RiskWhatIfTool to change the
 * bond positions subscription; the tool then calls back refreshTable, updateSummary, updateGraph,
 * updateBondData and showMarginResult as server data arrives. currentPortfolioType and
 * selectedLimitKey are the shared state: the first decides when delta rows are cleared and whether
 * the delta buttons are enabled, the second whether the tree selection is restored after a summary
 * update. calculateMargin opens a progress indicator that showMarginResult closes.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementTool;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.MessagePanel;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PortfolioDefinitionPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import unnamed.ActionType;
import unnamed.BondsPortfolioRightTableView;
import unnamed.ResourceBundleRegistry;
import unnamed.PortfolioDialog3;
import unnamed.ToolWindow;

/**
 * Main frame of the What-If margin limit tool.
 * <br>
 * The top panel has a left and a right part:
 * <ul>
 * 	<li> The left part is the portfolio selection panel, a whatIfTreeView component showing the selectable portfolios </li>
 * 	<li> The right part shows the details of the selected portfolio, using a component chosen by its type:
 *   <ul>
 * 	   <li> A PortfolioDefinitionPanel for portfolios that are not of type 'Bonds' </li>
 * 	   <li> A BondsPortfolioRightTableView for portfolios of type 'Bonds' </li>
 *   </ul>
 * </ul>
 * <p>
 * The bottom panel holds a RiskWhatIfFrame2 component, which contains a table with the positions 
 * that will be evaluated in the margin calculation, and a "Calculate Margin Limit" button below it.  
 */
public class RiskWhatIfFrame extends RiskManagementFrame {

	/**
	 * Message values understood by onNodeRemoved; any other message is ignored there.
	 */
	public static final String EMPTY_PORTFOLIO = "EMPTY_PORTFOLIO";
	public static final String EXISTING_PORTFOLIO = "EXISTING_PORTFOLIO";
	
	private PortfolioSelectionPanel whatIfTreeView;
	private PortfolioDefinitionPanel portfolioDefinition = new PortfolioDefinitionPanel(this, ClearingConstants.today, this);
	private BondsPortfolioRightTableView bondsMarginsRightTableView = new BondsPortfolioRightTableView(this, ClearingConstants.today, this);
	private RiskWhatIfFrame2 positionDeltaList;
	
	private JButton calculateMarginBtn;
	/**
	 * Key built by buildKey from the selected portfolio's data and its PortfolioName; it stays
	 * null until a selection is made and is set back to null by the EMPTY_PORTFOLIO branch, and
	 * updateSummary branches on that null.
	 */
	private String selectedLimitKey;
	/**
	 * Type of the last selected portfolio, or "" when none is chosen; a change of type in onSelect
	 * clears the delta rows, and while it is "" several methods keep the delta buttons enabled or
	 * clear rows.
	 */
	private String currentPortfolioType;
	
	public RiskWhatIfFrame(String title, ToolWindow tool) {
		super(title, tool);
		portfolioDefinition.applyDefaultFilter();
		// Assigned before onNodeRemoved runs, because that method calls isEmpty on this field,
		// which has no initializer and would still be null.
		this.currentPortfolioType = "";
		// With the type still "", this disables the delta buttons and enables the tree.
		onNodeRemoved(EXISTING_PORTFOLIO);
	}
	
	@Override
	public void reset() {
		@SuppressWarnings("unchecked")
		List<Map<String, String>> items = whatIfTreeView.getMarginItems();
		for (Map<String, String> item : items)
			updateGraph(item, false);
		
		portfolioDefinition.applyDefaultFilter();
		// Buttons are only disabled when a type was chosen; with no type the delta list stays
		// editable.
		if (!currentPortfolioType.isEmpty())
			positionDeltaList.setButtonsEnabled(false);
		positionDeltaList.getTableModel().clearRows();
	}

	@Override
	public void setFrameData(String keyId, String value) {
		super.setFrameData(keyId, value);
		portfolioDefinition.applyDefaultFilter();
	}

	protected PortfolioSelectionPanel createTreeView() {
		whatIfTreeView = new PortfolioSelectionPanel(this, new WhatIfMarginsCallback(this));
		
		return whatIfTreeView;
	}

	@Override
	protected JPanel createTopPlaceholder() {
		MessagePanel message = new MessagePanel();
		message.setMessage("Select a portfolio to show data");
		return message;
	}

	@Override
	protected JPanel createBottomPlaceholder() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		calculateMarginBtn = new JButton(ResourceBundleRegistry.getString(getBundleName(), "CALCULATE_MARGIN_LIMIT"));
		calculateMarginBtn.addActionListener(new WhatIfButtonListener(this));
		calculateMarginBtn.setEnabled(false);
		
		positionDeltaList = new RiskWhatIfFrame2(this, ClearingConstants.today, this); 
		
		panel.add(positionDeltaList);
		panel.add(calculateMarginBtn);
		panel.add(Box.createVerticalStrut(10));
		
		return panel;
	}

	final void calculateMargin() {
		// A margin request with no positions is refused before any progress indicator is shown.
		if (positionDeltaList.getTableModel().getRowCount() <= 0) {
			JOptionPane.showMessageDialog(this, "Empty Position Delta List", "Calculate Margin Limit", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// showMarginResult hides this again when the NotifyWhatIf answer arrives.
		showProgress();
		
		Map<String, String> input = new HashMap<String, String>();
		
		Map<String, String> marginData = whatIfTreeView.getMarginData();
		// With no tree selection the request carries only the serialized positions, without
		// AbiCode or PortfolioName.
		if (null != marginData) {
			String abiCode = marginData.get("AbiCode");
			String portfolioName = marginData.get("PortfolioName");
			input.put("AbiCode", abiCode);
			input.put("PortfolioName", portfolioName);
		}
		
		input.put("PositionsDeltaList", positionDeltaList.serializePositions());

		((RiskWhatIfTool)getContext()).inquireWhatIf(input);
	}
	
	@Override
	public void onClose() {
		((RiskWhatIfTool) getContext()).reloadBondInstruments();
	}

	
	@Override
	public void onSelect(Map data) {
		// An empty or null selection leaves the views and the selected key as they are.
		if (null == data || data.isEmpty())
			return;
		
		positionDeltaList.setButtonsEnabled(true);
		selectedLimitKey = ((RiskManagementTool)getContext()).buildKey(data, "PortfolioName");
		
		String selectedType = (String) data.get("Type");
		// Type picks the right-hand view: "Custom" filters by explicit position keys, "Bonds"
		// shows member bond positions, any other type filters by market and members.
		boolean isCustom = "Custom".equals(selectedType);
		boolean isBonds = "Bonds".equals(selectedType);
		
		if (isCustom) {
			setTopPanel(portfolioDefinition);
			String positionsKeys = (String) data.get("PositionKeysList");
			setPositionKeys(positionsKeys);
			((RiskWhatIfTool)getContext()).subscribeBondAggrPositions();
		} else if (isBonds) {
			setTopPanel(bondsMarginsRightTableView);
			String members = (String) data.get("MembersList");
			StringBuilder membersList = new StringBuilder();
			// MembersList entries are separated by "|" and each holds comma-separated fields; only
			// the second field of each entry is kept, so "M1,111|M2,222" gives "111|222".
			String[] members_free = members.split(Pattern.quote("|"));
		
			for (String item : members_free) {
				String member_free = item.split(",")[1];
				membersList.append(member_free);
				membersList.append("|");
			}
			// Drops the "|" appended after the last member.
			if (membersList.length() > 0)
				membersList.deleteCharAt(membersList.length()-1);
			
			((RiskWhatIfTool)getContext()).subscribeMemberPositions(membersList.toString(), (String) data.get("AccountType"));
		} else {
			setTopPanel(portfolioDefinition);
			Map<String, String> filtersData = buildPortfolioParams(data);

			portfolioDefinition.setFilters(filtersData);
			((RiskWhatIfTool)getContext()).subscribeBondAggrPositions();
		}
		
		// Delta rows are tied to a portfolio type, so they are cleared only when the new selection
		// has a different type; reselecting the same type keeps them.
		if (!currentPortfolioType.equals(selectedType)) {
			positionDeltaList.getTableModel().clearRows();
			currentPortfolioType = selectedType;
		}
	}
	
	private void setPositionKeys(String positionKeys) {
		// No keys means no custom filter, so the default filter is applied instead.
		if (null == positionKeys || positionKeys.isEmpty()) {
			portfolioDefinition.applyDefaultFilter();
			return;
		}
		
		Map<String, String> filtersData = new HashMap<String, String>();
		// Commas become backslashes, "|" becomes "\|" and a final backslash is added, so
		// "A,B,C|D,E,F" becomes "A\B\C\|D\E\F\", using the same backslash separator as bondKey.
		positionKeys = positionKeys.replaceAll(",", "\\\\").replaceAll(Pattern.quote("|"), "\\\\|") + "\\";
		filtersData.put("HiddenKey", positionKeys);
		
		portfolioDefinition.setFilters(filtersData);
	}
	
	/**
	 * Splits MembersList into a market list and a member list: "MKT1,111,222|MKT2,333" gives
	 * MarketId "MKT1|MKT2" and AbiCode "111|222|333".
	 */
	private Map<String, String> buildPortfolioParams(Map<String, String> data) {
		Map<String, String> portfolioParams = new HashMap<String, String>();
		String members = data.get("MembersList");
		String currentAccountType = data.get("AccountType");
		StringBuilder marketId = new StringBuilder();
		StringBuilder membersListParam = new StringBuilder();
		String[] members_free = members.split(Pattern.quote("|"));
	
		for (int i = 0; i < members_free.length; i ++) {
			String productItem = members_free[i];
			String[] memberItem = productItem.split(",");

			// The first comma field of each entry is the market; every following field is a member
			// code.
			marketId.append(memberItem[0]);
			marketId.append("|");
			
			for (int j = 1; j < memberItem.length; j++) {
				membersListParam.append(memberItem[j]);
				membersListParam.append("|");
			}
		}
		
		// Both builders end with "|" after the loops.
		removeTrailingSeparator(marketId, "|");
		removeTrailingSeparator(membersListParam, "|");
		
		portfolioParams.put("MarketId", marketId.toString());
		portfolioParams.put("AbiCode", membersListParam.toString());
		
		// Account type "A" adds no AccountType filter; any other value is passed on.
		if (!currentAccountType.equals("A"))
			portfolioParams.put("AccountType", currentAccountType);
		
		return portfolioParams;
	}

	@Override
	public void showDetails(Map item) {}

	@Override
	public void refreshTable(Map data, boolean error) {
		if (error) {
			showErrorMessage((String) data.get("specification"), (String) data.get("className"));
			return;
		}
		
		String key = ((RiskManagementTool)getContext()).buildKey(data, "PortfolioName");
		// A key already selected in the tree gets a summary refresh; an unknown key is loaded as a
		// new margin node.
		if (whatIfTreeView.isPositionSelected(key))
			updateSummary(data, false, false);
		else 
			whatIfTreeView.loadMargins(data, key);
	}

	@Override
	public void updateSummary(Map data, boolean error, boolean imported) {
		if (error) {
			showErrorMessage((String) data.get("specification"), (String) data.get("className"));
			return;
		}
		
		String key = ((RiskManagementTool)getContext()).buildKey(data, "PortfolioName");
		whatIfTreeView.showMargins(data, key);
		
		// A prior selection is restored and its buttons re-enabled; without one the right view
		// falls back to the default filter.
		if (selectedLimitKey != null) {
			whatIfTreeView.setPortfolioName(selectedLimitKey);
			positionDeltaList.setButtonsEnabled(true);
		} else {
			portfolioDefinition.applyDefaultFilter();
			if (!currentPortfolioType.isEmpty())
				positionDeltaList.setButtonsEnabled(false);
		}
	}

	@Override
	public void updateGraph(Map data, boolean error) {
		if (error) {
			showErrorMessage((String) data.get("specification"), (String) data.get("className"));
			return;
		}
		
		String key = ((RiskManagementTool)getContext()).buildKey(data, "PortfolioName");
		Map<String, String> marginData = whatIfTreeView.getMarginData();
		String selectedKey = null;
		
		if (marginData != null && !marginData.isEmpty())
			selectedKey = ((RiskManagementTool)getContext()).buildKey(marginData, "PortfolioName");
		
		// Only removal of the selected portfolio clears the detail filter and delta rows; other
		// removals just drop the tree node.
		if (key.equals(selectedKey)) {
			portfolioDefinition.applyDefaultFilter();
			positionDeltaList.setButtonsEnabled(false);
			positionDeltaList.getTableModel().clearRows();
		}

		whatIfTreeView.removeNode(key);
	}
	
	@Override
	public void onAdd() {
		// Warns and reloads bonds only when no type is chosen yet, the delta list holds no type or
		// a Bonds type, and the shared bond table is empty or missing, since bond positions need
		// those instruments.
		if (currentPortfolioType.isEmpty() && 
			(positionDeltaList.getPortfolioType() == null || "Bonds".equals(positionDeltaList.getPortfolioType())) && 
			(RiskWhatIfTool.BOND_MODEL == null || RiskWhatIfTool.BOND_MODEL.getRowCount() <= 0)) {
			JOptionPane.showMessageDialog(this, "Bond instruments are not available, reloading...", "Bonds Upload", JOptionPane.WARNING_MESSAGE);
			((RiskWhatIfTool)getContext()).reloadBondInstruments();
		}
		
		PortfolioDialog3 dialog = new PortfolioDialog3(this, ResourceBundleRegistry.getString(getBundleName(), "POSITIONS_DELTA_LIST"), true, this, ActionType.MODIFY);
		Map<String, String> portfolioData = whatIfTreeView.getMarginData();
		String portfolioType = "";
		
		// With no tree selection the dialog type comes from the delta list, but only if it has
		// rows; an empty list yields "".
		if (null == portfolioData) {
			portfolioData = new HashMap<String, String>();
			portfolioType = positionDeltaList.getPortfolioType();
			if (portfolioType == null || positionDeltaList.getTableModel().getRowCount() == 0)
				portfolioType = "";
			portfolioData.put("Type", portfolioType);
		}
		
		// With no type known from either source, leftover rows are cleared so the dialog starts
		// empty.
		if (currentPortfolioType.isEmpty() && portfolioType.isEmpty())
			positionDeltaList.getTableModel().clearRows();
		
		dialog.setValues(portfolioData);
		dialog.onTableChanged(positionDeltaList.getTableModel());
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}
	
	public void viewPositionsDelta(List<Map<String, String>> positions, String portfolioType) {
		// Opens the same dialog as onAdd but with an extra true flag and pre-filled with the given
		// positions and type.
		PortfolioDialog3 dialog = new PortfolioDialog3(this, ResourceBundleRegistry.getString(getBundleName(), "POSITIONS_DELTA_LIST"), true, this, ActionType.MODIFY, true);
		dialog.populateRows(positions, portfolioType, positionDeltaList.getTableModel());
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	@Override
	public void onNodeRemoved(String message) {
		if (EXISTING_PORTFOLIO.equals(message)) {
			// EXISTING_PORTFOLIO re-enables the tree and enables the delta buttons only once a
			// type is known.
			positionDeltaList.setButtonsEnabled(!currentPortfolioType.isEmpty());
			whatIfTreeView.setEnabled(true);
		}
		else if (EMPTY_PORTFOLIO.equals(message)) {
			// EMPTY_PORTFOLIO returns to the no-portfolio state: selection and type are reset, the
			// tree is disabled and the delta list is editable.
			portfolioDefinition.applyDefaultFilter();
			whatIfTreeView.clearMargins();
			selectedLimitKey = null;
			positionDeltaList.setButtonsEnabled(true);
			whatIfTreeView.setEnabled(false);
			currentPortfolioType = "";
			((RiskWhatIfTool)getContext()).subscribeBondAggrPositions();
		}
	}

	@Override
	public void refreshView() {}
	    
    /**
     * Called with the what-if answer; MarginValue is shown followed by " EUR", and the details
     * panel gets the delta list's portfolio type.
     */
    public void showMarginResult(Map<String, String> data) {
        hideProgress();
        
        String marginValue = data.get("MarginValue");
        final JDialog dialog = new JDialog(this, ResourceBundleRegistry.getString(getBundleName(), "WHATIF_RESULT_TITLE"));
        DialogCenterMouseAdapter centerDialog = new DialogCenterMouseAdapter(this, dialog);
        
        ExpandableDetailsPanel optionPane = new ExpandableDetailsPanel(data, centerDialog, positionDeltaList.getPortfolioType());
        optionPane.setMessage(ResourceBundleRegistry.getString(getBundleName(), "WHATIF_RESULT_MSG") + " " + marginValue + " EUR");
        JOptionPane pane = new JOptionPane(optionPane, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, null, null);
        pane.setInitialValue(null);
        pane.setComponentOrientation(getComponentOrientation());

        dialog.setModal(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        Container container = dialog.getContentPane();
        container.setLayout(new BorderLayout());
        container.add(pane, BorderLayout.CENTER);
        
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        // The listener is attached before setVisible because the modal dialog blocks this method
        // until it is closed.
        pane.addPropertyChangeListener(new OptionPaneCloseListener(this, dialog, pane));
        pane.selectInitialValue();
        dialog.setVisible(true);
    }

	@Override
	public void applyParameters(Map parameters) {
		// The calculate button follows the delta list: enabled only when it has positions.
		calculateMarginBtn.setEnabled(!positionDeltaList.isEmpty());
		String type = (String) parameters.get("Type");
		positionDeltaList.setPortfolioType(type);
	}
	
	public void updateBondData(Map<String, String> data) {
		bondsMarginsRightTableView.addPosition(data);
	}
	
	public void refreshBondData() {
		bondsMarginsRightTableView.refreshTable();
	}

	@Override
	public void onClear() {
		// Rows are cleared before the upload frame opens, so an upload for the current type starts
		// from an empty list.
		positionDeltaList.getTableModel().clearRows();
		((RiskWhatIfTool)getContext()).openUploadFrame(currentPortfolioType);
	}

	@Override
	protected JPanel createLeftPanel() {
		return createTreeView();
	}

}
