/*
 * Left-hand tree of portfolios and their margin limits. createNodeDescriptions declares the fields
 * a node shows, setAccounts rebuilds the whole tree from a map of records, and the footer Add
 * button routes clicks through AddButtonListener to the handler's onAdd. Labels come from the
 * view's resource bundle. RiskMarginsToolFrame builds it with itself as both host and handler.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.margin;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionHandler;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitTreePanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;
import unnamed.ToolHost;
import unnamed.TreeNodeData;

public class PortfolioTreeView extends LimitTreePanel {
	
	
	public PortfolioTreeView(ToolHost context, LimitActionHandler handler) {
		super(context, handler);
		setTitle(ResourceBundleRegistry.getString(getBundleName(), "PORTFOLIOS"));
	}

	/**
	 * Same as the two-argument form, with displayBuyingPower passed on to LimitTreePanel.
	 */
	public PortfolioTreeView(ToolHost context, LimitActionHandler handler,
			boolean displayBuyingPower) {
		super(context, handler, displayBuyingPower);
		setTitle(ResourceBundleRegistry.getString(getBundleName(), "PORTFOLIOS"));
	}
	
	/**
	 * A node is described by a root field, PortfolioName, with fourteen child fields. The names
	 * match the record keys RiskMarginsToolFrame reads from node maps (Type, MembersList,
	 * PositionKeysList, Limit1 to Limit3 and others), so they must stay in step with that code.
	 */
	@Override
	protected TreeNodeData createNodeDescriptions() {
        TreeNodeData nodeDescr = new TreeNodeData();
        nodeDescr.setName("PortfolioName");
        nodeDescr.setDescription(ResourceBundleRegistry.getString(getBundleName(), "PORTFOLIO_NAME"));
        
        TreeNodeData childNode = new TreeNodeData();
        childNode.setName("MarginLimitName");
        childNode.setDescription(ResourceBundleRegistry.getString(getBundleName(), "MARGIN_LIMIT_NAME"));
        nodeDescr.addChild(childNode);
        
        childNode = new TreeNodeData();
        childNode.setName("AbiCode");
        childNode.setDescription(ResourceBundleRegistry.getString(getBundleName(), "ABI_CODE"));
        nodeDescr.addChild(childNode);
        
        childNode = new TreeNodeData();
        childNode.setName("Type");
        childNode.setDescription(ResourceBundleRegistry.getString(getBundleName(), "PORTFOLIO_TYPE"));
        nodeDescr.addChild(childNode);
        
        childNode = new TreeNodeData();
        childNode.setName("MembersList");
        childNode.setDescription(ResourceBundleRegistry.getString(getBundleName(), "MEMBERS_LIST"));
        // MembersList and PositionKeysList are the only fields set to start expanded.
        childNode.setExpanded(true);
        nodeDescr.addChild(childNode);
        
        childNode = new TreeNodeData();
        childNode.setName("PositionKeysList");
        childNode.setDescription(ResourceBundleRegistry.getString(getBundleName(), "POSITIONS_LIST"));
        childNode.setExpanded(true);
        nodeDescr.addChild(childNode);
        
        childNode = new TreeNodeData();
        childNode.setName("AccountType");
        childNode.setDescription(ResourceBundleRegistry.getString(getBundleName(), "ACCOUNT_TYPE"));
        nodeDescr.addChild(childNode);
        
        childNode = new TreeNodeData();
        childNode.setName("CreationDate");
        childNode.setDescription(ResourceBundleRegistry.getString(getBundleName(), "CREATION_DATE"));
        nodeDescr.addChild(childNode);
        
        childNode = new TreeNodeData();
        childNode.setName("ModifyDate");
        childNode.setDescription(ResourceBundleRegistry.getString(getBundleName(), "MODIFY_DATE"));
        nodeDescr.addChild(childNode);
        
        childNode = new TreeNodeData();
        childNode.setName("PortfolioStatus");
        // This label and the MarginLimitStatus one are fixed English text, not bundle lookups like
        // the rest.
        childNode.setDescription("Portfolio Status");
        nodeDescr.addChild(childNode);
        
        childNode = new TreeNodeData();
        childNode.setName("InitialMargin");
        childNode.setDescription(ResourceBundleRegistry.getString(getBundleName(), "INITIAL_MARGIN"));
        nodeDescr.addChild(childNode);
        
        childNode = new TreeNodeData();
        childNode.setName("Limit1");
        childNode.setDescription(ResourceBundleRegistry.getString(getBundleName(), "LIMIT1"));
        nodeDescr.addChild(childNode);
        
        childNode = new TreeNodeData();
        childNode.setName("Limit2");
        childNode.setDescription(ResourceBundleRegistry.getString(getBundleName(), "LIMIT2"));
        nodeDescr.addChild(childNode);
        
        childNode = new TreeNodeData();
        childNode.setName("Limit3");
        childNode.setDescription(ResourceBundleRegistry.getString(getBundleName(), "LIMIT3"));
        nodeDescr.addChild(childNode);
        
        childNode = new TreeNodeData();
        childNode.setName("MarginLimitStatus");
        childNode.setDescription("Margin Limit Status");
        nodeDescr.addChild(childNode);
        
        return nodeDescr;
    }
	
	/**
	 * The button is labelled from bundle key ADD; in RiskMarginsToolFrame the handler's onAdd
	 * opens the add dialog.
	 */
	@Override
	protected JButton createFooterButton() {
		JButton addButton = new JButton(ResourceBundleRegistry.getString(getBundleName(), "ADD"));
        addButton.addActionListener(new AddButtonListener(this));
        return addButton;		
	}
	
	/**
	 * The tree holds the map's records, each under its key, and selects defaultNode.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setAccounts(Map accountsMap, String defaultNode) {
		// Clearing first makes each call a full replacement. Nodes are added in the map's
		// iteration order, so a HashMap gives no fixed order; every value must be a Map and every
		// key a String, or the casts throw.
		resetTree();
		for (Object key : accountsMap.keySet()) {
			addNode((Map<String, String>) accountsMap.get(key), (String) key);
		}
		if (defaultNode != null) {
			selectNode(defaultNode);
		}
	}
	
	public void showError(String errorMsg) {
		// The title uses the one-argument lookup rather than this view's bundle name.
		JOptionPane.showMessageDialog(this, errorMsg, ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL"), JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Returns a new list with at most one element, the selected node's map, and an empty list when
	 * nothing is selected.
	 */
	public List<Map<String, String>> getSelectedItems() {
		final List<Map<String, String>> items = new ArrayList<>();
		if (getSelectedMap() != null) {
			items.add(getSelectedMap());
		}
		return items;
	}

}
