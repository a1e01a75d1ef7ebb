/*
 * Describes the trade limit tree for LimitTreePanel: a root level named TradeLimitName with
 * fourteen child fields, each labelled from the resource bundle, plus a footer Add button. The
 * description reaches LimitTreePanel through createNodeDescriptions. A footer click goes through
 * AddTradeLimitListener to the handler's onAdd, and RiskTradesToolFrame, passed in as the handler,
 * opens the add dialog there.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionHandler;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitTreePanel;

import javax.swing.JButton;

import unnamed.ResourceBundleRegistry;
import unnamed.ToolHost;
import unnamed.TreeNodeData;

/**
 * Trade limit tree view
 */
public class TradeTreeView extends LimitTreePanel {

	/**
	 * Constructor
	 * @param handler
	 */
	public TradeTreeView(ToolHost tool, LimitActionHandler handler) {
		// The frame passes itself as both the tool host and the handler.
		super(tool, handler);
	}
	
	/**
	 * Node names match keys of the limit parameter maps, such as MarketId, PutCall and
	 * ProductType, which onSelect also reads. Descriptions come from the bundle named by
	 * getBundleName.
	 */
	@Override
	protected TreeNodeData createNodeDescriptions() {
		final TreeNodeData root = new TreeNodeData();
		// TradeLimitName is also the field the frame passes to buildKey to key tree nodes.
		root.setName("TradeLimitName");
		root.setDescription(ResourceBundleRegistry.getString(getBundleName(), "TRADE_LIMIT_NAME"));
		
		final TreeNodeData marketId = new TreeNodeData();
		marketId.setName("MarketId");
		marketId.setDescription(ResourceBundleRegistry.getString(getBundleName(), "MARKET"));	
		// MarketId, ExpirationDate and StrikePrice are the only nodes flagged expanded.
		marketId.setExpanded(true);
		root.addChild(marketId);
		
		final TreeNodeData abiCode = new TreeNodeData();
		abiCode.setName("AbiCode");
		abiCode.setDescription(ResourceBundleRegistry.getString(getBundleName(), "ABI_CODE"));
		root.addChild(abiCode);
		
		final TreeNodeData productGroup = new TreeNodeData();
		productGroup.setName("ProductGroup");
		productGroup.setDescription(ResourceBundleRegistry.getString(getBundleName(), "PRODUCT_GROUP"));
		root.addChild(productGroup);
		
		// AccountType is listed as a child, though onSelect builds no table filter from it.
		final TreeNodeData accountType = new TreeNodeData();
		accountType.setName("AccountType");
		accountType.setDescription(ResourceBundleRegistry.getString(getBundleName(), "ACCOUNT_TYPE"));
		root.addChild(accountType);
		
		final TreeNodeData productType = new TreeNodeData();
		productType.setName("ProductType");
		productType.setDescription(ResourceBundleRegistry.getString(getBundleName(), "PRODUCT_TYPE"));
		root.addChild(productType);
		
		final TreeNodeData putCall = new TreeNodeData();
		putCall.setName("PutCall");
		putCall.setDescription(ResourceBundleRegistry.getString(getBundleName(), "PUT_CALL"));
		root.addChild(putCall);
		
		final TreeNodeData expiration = new TreeNodeData();
		expiration.setName("ExpirationDate");
		expiration.setDescription(ResourceBundleRegistry.getString(getBundleName(), "EXPIRATION_DATE"));
		expiration.setExpanded(true);	
		root.addChild(expiration);
		
		final TreeNodeData strike = new TreeNodeData();
		strike.setName("StrikePrice");
		strike.setDescription(ResourceBundleRegistry.getString(getBundleName(), "STRIKE_PRICE"));
		strike.setExpanded(true);	
		root.addChild(strike);
		
		final TreeNodeData limitIndicator = new TreeNodeData();
		limitIndicator.setName("LimitIndicator");
		limitIndicator.setDescription(ResourceBundleRegistry.getString(getBundleName(), "LIMIT_INDICATOR"));
		root.addChild(limitIndicator);
		
		// Limit1 to Limit3 are three separate children, each with its own bundle label.
		final TreeNodeData limit1 = new TreeNodeData();
		limit1.setName("Limit1");
		limit1.setDescription(ResourceBundleRegistry.getString(getBundleName(), "LIMIT1"));
		root.addChild(limit1);
		
		final TreeNodeData limit2 = new TreeNodeData();
		limit2.setName("Limit2");
		limit2.setDescription(ResourceBundleRegistry.getString(getBundleName(), "LIMIT2"));
		root.addChild(limit2);
		
		final TreeNodeData limit3 = new TreeNodeData();
		limit3.setName("Limit3");
		limit3.setDescription(ResourceBundleRegistry.getString(getBundleName(), "LIMIT3"));
		root.addChild(limit3);		
		
		// The two date fields are the last children added.
		final TreeNodeData creationDate = new TreeNodeData();
		creationDate.setName("CreationDate");
		creationDate.setDescription(ResourceBundleRegistry.getString(getBundleName(), "CREATION_DATE"));
		root.addChild(creationDate);			
		
		final TreeNodeData modifyDate = new TreeNodeData();
		modifyDate.setName("ModifyDate");
		modifyDate.setDescription(ResourceBundleRegistry.getString(getBundleName(), "MODIFY_DATE"));
		root.addChild(modifyDate);			
		
		return root;
	}
	
	/**
	 * The button label comes from the bundle's ADD key.
	 */
	@Override
	protected JButton createFooterButton(){
		JButton button = new JButton(ResourceBundleRegistry.getString(getBundleName(), "ADD"));
		// The listener keeps this view and calls its handler's onAdd on each click.
		button.addActionListener(new AddTradeLimitListener(this));
		return button;
	}
}
