package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.marketoperatorframe.MarketOperatorFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;

import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This is the basic node class for control panel tree structure.
 * This tree structure includes the following nodes:
 * <ul>
 *  <li> (type zero) root node;
 *  <li> (type one) node that represents the Services Market;
 *  <li> (type two) node that represents a server;
 *  <li> (type three) node that represents a user;
 *  <li> (type four) node that represents a member;
 *  <li> (type five) node that represents a group;
 *  <li> (type six) node that represents a role;
 *  <li> (type seven) node that is a valid target for a popup-menu.
 * </ul>
 */
public class CtrlPanelNode {

    /**
     * Node name, it is used in the tree.
     */
    private String name;

    /**
     * Tree table, model, component and operator frame are plain references set from outside; this
     * class never creates them.
     */
    private TreeTable treeTable;

    /**
     * Package-private, unlike the other fields, so classes in this package can reach the model
     * without the getter.
     */
    DefaultTreeTableModel treeModel;

    /**
     * LoadPanel registers itself here from its constructor, so the node can hand back the panel
     * built for it.
     */
    private Component component;

    /**
     * Constant that indicates a Root node.
     */
    public static final int TYPE_ROOT = 0;

    /**
     * Constant that indicates a Market node.
     */
	public static final int TYPE_SERVICE_MARKET = 1;

    /**
     * Constant that indicates a server node.
     */
	public static final int TYPE_SERVER = 2;

    /**
     * Constant that indicates a user node.
     */
	public static final int TYPE_USER = 3;

    /**
     * Constant that indicates a member node.
     */
    public static final int TYPE_MEMBER = 4;

    /**
     * Constant that indicates a group node.
     */
    public static final int TYPE_GROUP = 5;

    /**
     * Constant that indicates a role node.
     */
    public static final int TYPE_ROLE = 6;

    /**
     * Constant that indicates a node that is a valid target for
     * triggering a generic popup-menu.
     */
    public static final int TYPE_POPUP_TARGET = 7;

    /**
     * Indicates node type.
     */
	private int type;

    /**
     * Back-reference to the Swing node holding this object; it must be kept in step with that
     * node's user object by whoever builds the tree.
     */
    private DefaultMutableTreeNode treeNode;

    private String description;

    private MarketOperatorFrame marketOperatorFrame;

    public String getDescription(){
        return description;
    }

    public DefaultMutableTreeNode getTreeNode(){
        return treeNode;
    }

    public void setTreeNode( DefaultMutableTreeNode treeNode ){
        this.treeNode = treeNode;
    }

    /**
     * Returns node type.
     *
     * @return Returns node type.
     */
	public int getType(){
		// One of the TYPE_ constants; the value is not checked against their range of 0 to 7.
		return type;
	}

    /**
     * Returns the component associated to this node.
     *
     * @return the component associated to this node.
     */
    public Component getComponent(){
        return component;
    }

    /**
     * Sets a component association to this node.
     *
     * @param component the component to be associated to this node.
     */
    public void setComponent( Component component ){
        this.component = component;
    }

    /**
     * Sets node type.
     *
     * @param type indicates node type.
     */
    public void setType( int type ){
        this.type = type;
    }

	/**
	 * Constructs the node by setting the given attributes.
	 *
	 * @param name node name.
	 * @param type node type.
	 */
	public CtrlPanelNode( String name, int type ){
		this.name = name;
        this.type = type;
	}

    public TreeTable getTreeTable(){
        return treeTable;
    }

    public void setTreeTable( TreeTable treeTable ){
        this.treeTable = treeTable;
    }

    public DefaultTreeTableModel getTreeModel(){
        return treeModel;
    }

    public void setTreeModel( DefaultTreeTableModel treeModel ){
        this.treeModel = treeModel;
    }

    /**
	 * Returns node name.
	 *
	 * @return node name.
	 */
	public String getName(){
		return name;
	}

    /**
     * Sets the node name by the given value.
     *
     * @param name the node name to be set.
     */
    public void setName( String name ){
        this.name = name;
    }

    /**
	 * Returns node name.
	 *
	 * @return node name.
	 */
	@Override
	public String toString(){
		// The tree shows this text as the node label; a null name yields a null label.
		return name;
	}


    public void setDescription( String description ){
        this.description = description;
    }


    public MarketOperatorFrame getMarketOperatorFrame(){
        return marketOperatorFrame;
    }


    public void setMarketOperatorFrame( MarketOperatorFrame marketOperatorFrame ){
        this.marketOperatorFrame = marketOperatorFrame;
    }
}
