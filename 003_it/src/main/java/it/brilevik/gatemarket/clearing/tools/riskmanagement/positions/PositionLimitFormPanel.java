/*
 * Describes the position limit input form as a tree and supplies the form's Add button.
 * createNodeDescriptions builds a new root node with fifteen children in a fixed order. Each node
 * has an internal name and a description read from the panel's resource bundle. Only the market,
 * expiration date and strike price nodes are marked expanded. createFooterButton builds a
 * localized Add button whose AddButtonListener calls onAdd on this panel's handler, so the form
 * action itself is handled outside the panel.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionHandler;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitTreePanel;

import javax.swing.JButton;

import unnamed.ResourceBundleRegistry;
import unnamed.ToolHost;
import unnamed.TreeNodeData;

/**
 * Descrizione modello:<br>Pannello di input dei limiti di controllo delle posizioni.
 */
public class PositionLimitFormPanel extends LimitTreePanel
{

    /**
     * Costruttore del pannello.
     */
    public PositionLimitFormPanel(ToolHost host, LimitActionHandler limitActionHandler)
    {
        // The host and the action handler go to the base class unchanged, and this class keeps no
        // state of its own.
        super(host, limitActionHandler);
    }

    /**
     * Restituisce l'albero popolato dei nodi.
     *
     * @return TreeNodeData
     */
    @Override
    protected TreeNodeData createNodeDescriptions()
    {
    	// Each node pairs a fixed name with a label looked up under getBundleName(). Children are
    	// added to the root in display order, so reordering the addChild calls reorders the tree.
    	TreeNodeData root = new TreeNodeData();
    	root.setName("PositionLimitName");
        root.setDescription(ResourceBundleRegistry.getString(getBundleName(), "POSITIONS_LIMIT_NAME"));
    			
        // Market is the first child added, so it comes first under the root.
        TreeNodeData market = new TreeNodeData();
        market.setName("MarketId");
        market.setDescription(ResourceBundleRegistry.getString(getBundleName(), "MARKET"));
        // setExpanded(true) is called only here and on the expiration date and strike price nodes.
        // The root and the other children are never set.
        market.setExpanded(true);
        root.addChild(market);

        TreeNodeData abi = new TreeNodeData();
        abi.setName("AbiCode");
        abi.setDescription(ResourceBundleRegistry.getString(getBundleName(), "ABI_CODE"));
        root.addChild(abi);

        TreeNodeData productGroup = new TreeNodeData();
        productGroup.setName("ProductGroup");
        productGroup.setDescription(ResourceBundleRegistry.getString(getBundleName(), "PRODUCT_GROUP"));
        root.addChild(productGroup);

        TreeNodeData accountType = new TreeNodeData();
        accountType.setName("AccountType");
        accountType.setDescription(ResourceBundleRegistry.getString(getBundleName(), "ACCOUNT_TYPE"));
        root.addChild(accountType);

        TreeNodeData productType = new TreeNodeData();
        productType.setName("ProductType");
        productType.setDescription(ResourceBundleRegistry.getString(getBundleName(), "PRODUCT_TYPE"));
        root.addChild(productType);

        TreeNodeData putCall = new TreeNodeData();
        putCall.setName("PutCall");
        putCall.setDescription(ResourceBundleRegistry.getString(getBundleName(), "PUT_CALL"));
        root.addChild(putCall);

        TreeNodeData expirationDate = new TreeNodeData();
        expirationDate.setName("ExpirationDate");
        expirationDate.setDescription(ResourceBundleRegistry.getString(getBundleName(), "EXPIRATION_DATE"));
        expirationDate.setExpanded(true);
        root.addChild(expirationDate);

        TreeNodeData strikePrice = new TreeNodeData();
        strikePrice.setName("StrikePrice");
        strikePrice.setDescription(ResourceBundleRegistry.getString(getBundleName(), "STRIKE_PRICE"));
        strikePrice.setExpanded(true);
        root.addChild(strikePrice);

        TreeNodeData limitIndicator = new TreeNodeData();
        limitIndicator.setName("LimitIndicator");
        limitIndicator.setDescription(ResourceBundleRegistry.getString(getBundleName(), "LIMIT_INDICATOR"));
        root.addChild(limitIndicator);

        // Limit1 to Limit3 are three sibling nodes directly under the root, each with its own name
        // and bundle key; they are not a nested group.
        TreeNodeData limit1 = new TreeNodeData();
        limit1.setName("Limit1");
        limit1.setDescription(ResourceBundleRegistry.getString(getBundleName(), "LIMIT1"));
        root.addChild(limit1);

        TreeNodeData limit2 = new TreeNodeData();
        limit2.setName("Limit2");
        limit2.setDescription(ResourceBundleRegistry.getString(getBundleName(), "LIMIT2"));
        root.addChild(limit2);

        TreeNodeData limit3 = new TreeNodeData();
        limit3.setName("Limit3");
        limit3.setDescription(ResourceBundleRegistry.getString(getBundleName(), "LIMIT3"));
        root.addChild(limit3);

        TreeNodeData crossStrikeNetting = new TreeNodeData();
        crossStrikeNetting.setName("CrossStrikeNetting");
        crossStrikeNetting.setDescription(ResourceBundleRegistry.getString(getBundleName(), "CROSS_STRIKE_NETTING"));
        root.addChild(crossStrikeNetting);

        TreeNodeData creationDate = new TreeNodeData();
        creationDate.setName("CreationDate");
        creationDate.setDescription(ResourceBundleRegistry.getString(getBundleName(), "CREATION_DATE"));
        root.addChild(creationDate);

        TreeNodeData modifyDate = new TreeNodeData();
        modifyDate.setName("ModifyDate");
        modifyDate.setDescription(ResourceBundleRegistry.getString(getBundleName(), "MODIFY_DATE"));
        root.addChild(modifyDate);

        // A new tree is built on every call; nothing is cached between calls.
        return root;
    }

    @Override
    protected JButton createFooterButton()
    {
        // The label comes from the ADD key of the same bundle used for the node descriptions.
        JButton button = new JButton(ResourceBundleRegistry.getString(getBundleName(), "ADD"));
        // The listener keeps a reference to this panel and reads the panel's handler field only
        // when the button is clicked.
        button.addActionListener(new AddButtonListener(this));

        return button;
    }

}
