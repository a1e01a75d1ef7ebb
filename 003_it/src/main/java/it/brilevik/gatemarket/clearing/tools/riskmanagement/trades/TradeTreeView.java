package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionHandler;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitTreePanel;

import javax.swing.JButton;

import unnamed.Messages2;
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
		super(tool, handler);
	}
	
	@Override
	protected TreeNodeData createNodeDescriptions() {
		// The node names must match the keys of the notification maps, and the root name is the
		// field buildKey uses to identify a limit.
		final TreeNodeData root = new TreeNodeData();
		root.setName("TradeLimitName");
		root.setDescription(Messages2.getString(getBundleName(), "TRADE_LIMIT_NAME"));
		
		final TreeNodeData marketId = new TreeNodeData();
		marketId.setName("MarketId");
		marketId.setDescription(Messages2.getString(getBundleName(), "MARKET"));	
		// Market, expiration and strike open expanded; the other children start collapsed.
		marketId.setExpanded(true);
		root.addChild(marketId);
		
		final TreeNodeData abiCode = new TreeNodeData();
		abiCode.setName("AbiCode");
		abiCode.setDescription(Messages2.getString(getBundleName(), "ABI_CODE"));
		root.addChild(abiCode);
		
		final TreeNodeData productGroup = new TreeNodeData();
		productGroup.setName("ProductGroup");
		productGroup.setDescription(Messages2.getString(getBundleName(), "PRODUCT_GROUP"));
		root.addChild(productGroup);
		
		final TreeNodeData accountType = new TreeNodeData();
		accountType.setName("AccountType");
		accountType.setDescription(Messages2.getString(getBundleName(), "ACCOUNT_TYPE"));
		root.addChild(accountType);
		
		final TreeNodeData productType = new TreeNodeData();
		productType.setName("ProductType");
		productType.setDescription(Messages2.getString(getBundleName(), "PRODUCT_TYPE"));
		root.addChild(productType);
		
		final TreeNodeData putCall = new TreeNodeData();
		putCall.setName("PutCall");
		putCall.setDescription(Messages2.getString(getBundleName(), "PUT_CALL"));
		root.addChild(putCall);
		
		final TreeNodeData expiration = new TreeNodeData();
		expiration.setName("ExpirationDate");
		expiration.setDescription(Messages2.getString(getBundleName(), "EXPIRATION_DATE"));
		expiration.setExpanded(true);	
		root.addChild(expiration);
		
		final TreeNodeData strike = new TreeNodeData();
		strike.setName("StrikePrice");
		strike.setDescription(Messages2.getString(getBundleName(), "STRIKE_PRICE"));
		strike.setExpanded(true);	
		root.addChild(strike);
		
		final TreeNodeData limitIndicator = new TreeNodeData();
		limitIndicator.setName("LimitIndicator");
		limitIndicator.setDescription(Messages2.getString(getBundleName(), "LIMIT_INDICATOR"));
		root.addChild(limitIndicator);
		
		final TreeNodeData limit1 = new TreeNodeData();
		limit1.setName("Limit1");
		limit1.setDescription(Messages2.getString(getBundleName(), "LIMIT1"));
		root.addChild(limit1);
		
		final TreeNodeData limit2 = new TreeNodeData();
		limit2.setName("Limit2");
		limit2.setDescription(Messages2.getString(getBundleName(), "LIMIT2"));
		root.addChild(limit2);
		
		final TreeNodeData limit3 = new TreeNodeData();
		limit3.setName("Limit3");
		limit3.setDescription(Messages2.getString(getBundleName(), "LIMIT3"));
		root.addChild(limit3);		
		
		final TreeNodeData creationDate = new TreeNodeData();
		creationDate.setName("CreationDate");
		creationDate.setDescription(Messages2.getString(getBundleName(), "CREATION_DATE"));
		root.addChild(creationDate);			
		
		final TreeNodeData modifyDate = new TreeNodeData();
		modifyDate.setName("ModifyDate");
		modifyDate.setDescription(Messages2.getString(getBundleName(), "MODIFY_DATE"));
		root.addChild(modifyDate);			
		
		return root;
	}
	
	@Override
	protected JButton createFooterButton(){
		JButton button = new JButton(Messages2.getString(getBundleName(), "ADD"));
		button.addActionListener(new AddTradeLimitListener(this));
		return button;
	}
}
