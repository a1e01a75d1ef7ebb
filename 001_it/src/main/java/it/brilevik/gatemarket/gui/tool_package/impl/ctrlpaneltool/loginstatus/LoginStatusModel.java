package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.loginstatus;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.ControlPanelConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.ControlPanelInterface;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Constants;

/**
 * The login status grid model.
 */
public class LoginStatusModel extends DefaultTreeTableModel
{
    /** The columns list. */
    private List columns;
    /** The columns classes list. */
    private List columnClasses;
    /** The root nodes list. */
    private List rootNodes;
    
    /** The control panel interface. */
    private ControlPanelInterface ctrlInterface;
    /** The columns identifiers. */
    private ArrayList columnIds;
    
    /**
     * Public constructor.
     * 
     */
    public LoginStatusModel ()
    {
        // All the lists are per instance.
        columns = new ArrayList();
        columnClasses = new ArrayList();
        columnIds = new ArrayList();
        rootNodes = new ArrayList();

        // Instantiate root node.
        StatusRootNode root = new StatusRootNode();
        // The model is constructed with one root node, handed to the tree table later in
        // initColumns.
        rootNodes.add(root);
    }
    
    /**
     * Initialized columns.
     */
    public void initColumns ()
    {
        // Must run after setCtrlInterface, otherwise ctrlInterface is null here. Any level other
        // than ALL or MEMBER adds no base columns.
        int level = ctrlInterface.getFunctionalityLevel();
        
        // If current functionality is master, set columns from
        // "market" to "entry".
        if (level == ToolInstance.FUNCTIONALITY_LEVEL_ALL)
        {
            // Columns, classes and identifiers are filled in lockstep, so index i refers to the
            // same column in all three lists; keep them aligned when adding one.
            columns.add(ControlPanelConstants.COLUMN_MARKET);
            columns.add(ControlPanelConstants.COLUMN_USER);
            columns.add(ControlPanelConstants.COLUMN_STATUS);
            columns.add(ControlPanelConstants.COLUMN_SERVER);
            columns.add(ControlPanelConstants.COLUMN_ENTRY);
    
            // Add classes.
            columnClasses.add(String.class);
            columnClasses.add(String.class);
            columnClasses.add(String.class);
            columnClasses.add(String.class);
            columnClasses.add(String.class);
    
            // Add identifiers.
            columnIds.add(ControlPanelConstants.ID_MARKET);
            columnIds.add(ControlPanelConstants.ID_USER);
            columnIds.add(ControlPanelConstants.ID_STATUS);
            columnIds.add(ControlPanelConstants.ID_SERVER);
            columnIds.add(ControlPanelConstants.ID_ENTRY);
        }
        else if (level == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER)
        {
            columns.add(ControlPanelConstants.COLUMN_USER);
            columns.add(ControlPanelConstants.COLUMN_STATUS);
            columns.add(ControlPanelConstants.COLUMN_SERVER);
            columns.add(ControlPanelConstants.COLUMN_ENTRY);
    
            // Add classes.
            columnClasses.add(String.class);
            columnClasses.add(String.class);
            columnClasses.add(String.class);
            columnClasses.add(String.class);
    
            // Add identifiers.
            columnIds.add(ControlPanelConstants.ID_USER);
            columnIds.add(ControlPanelConstants.ID_STATUS);
            columnIds.add(ControlPanelConstants.ID_SERVER);
            columnIds.add(ControlPanelConstants.ID_ENTRY);
        }
        
        // Item columns, only when status details are enabled.
        if (Constants.isStatusDetailEnabled())
        {
            // Column for tree item name.
            columns.add(ControlPanelConstants.COLUMN_ITEM);
            // The item columns always come after the level columns, so item nodes fill the last
            // two cells of the row.
            columnClasses.add(String.class);
            columnIds.add(ControlPanelConstants.ID_ITEM);
            
            // Column for tree item value.
            columns.add(ControlPanelConstants.COLUMN_ITEM_VALUE);
            columnClasses.add(String.class);
            columnIds.add(ControlPanelConstants.ID_ITEM_VALUE);
        }
        
        // Define root node.
        String rootName = (String)columns.get(0);
        // The first column becomes the tree column: market at master level, user at member level.
        // With no base columns and details disabled, the list is empty and get(0) throws.
        addRootColumn(rootName, rootName, rootName, ((Integer)columnIds.get(0)).intValue());
        
        // Add rest of the columns.
        addColumns(columns, columnClasses, columnIds);
        
        // The tree locates root nodes by their node id attribute.
        List rootNodeIds = new ArrayList();
        rootNodeIds.add(ControlPanelConstants.KEY_NODE_ID);
        setRootNodes(rootNodeIds, rootNodes);
    }

    /**
     * Adds a new StatusEntry to the tree, according to the level.
     * - Master level: Market / User / Server
     * - Member level: User / Server
     * @param entry          the entry of the StatusEntry.
     * @param level          the level of the StatusEntry.
     * @param itemValues     values of items for status monitor steps.
     */
    public void addStatusNode (StatusEntry entry, int level, String itemValues)
    {
        // The log line is built only when INFO is enabled, to avoid string concatenation on every
        // status update.
        if (ctrlInterface.isLoggable(Level.INFO))
        { 
            ctrlInterface.logInfo("ADDING NEW MARKET ON SERVICE STATUS MONITOR GRID. "
            	 + ", NodeID: " + entry.getNodeId()
                 + ", Status: " + entry.getStatus()
                 + ", Status Code: " + entry.getStatusCode());
        }

        // A single attribute map is used for the top node only; the child nodes each build their
        // own map.
        Map nodeValues;
        nodeValues = new HashMap();
        
        String user = entry.getUser();
        String server = entry.getServer();
        
        // Functionality MEMBER
        if (level == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER)
        {
            // Create USER Node
            DefaultMutableTreeNode userNode = createMarketNode(nodeValues, entry, ControlPanelConstants.COLUMN_USER, user);
            
            // Create SERVER node under USER node
            String childKey = user + ControlPanelConstants.SEPARATOR + server;
            // The server node id is user, separator, server, the same key updateUserEntry searches
            // for. For example user "u1" and server "s1" give "u1" + SEPARATOR + "s1".
            addServerEntry(userNode, childKey, user, server, String.valueOf(entry.getStatusCode()), itemValues);
        }            
        // Functionality MASTER
        else if(level == ToolInstance.FUNCTIONALITY_LEVEL_ALL)
        {
            String market = entry.getMarket();
            
            // Create MARKET node
            DefaultMutableTreeNode marketNode = createMarketNode(nodeValues, entry, ControlPanelConstants.COLUMN_MARKET, market);
            
            // Create USER node under MARKET node
            String childKey = market + ControlPanelConstants.SEPARATOR + user;
            // At master level the user node id is market, separator, user, and addLevelNode
            // extends it with the server, giving market/user/server keys.
            addLevelNode(marketNode, childKey, market, user, server, String.valueOf(entry.getStatusCode()), itemValues);
        }
    }
    
    /**
     * Creates a new top level node (market or user) with provided status entry.
     * 
     * @param attributes      the map of attributes of node.
     * @param entry           the status entry which will be used to create the node.
     * @param colname         name of column where the name is to be stored.
     * @param value           value to set to column.
     * @return DefaultMutableTreeNode the new created node. 
     */
    private DefaultMutableTreeNode createMarketNode (Map attributes, StatusEntry entry, String colname, String value)
    {
        // Only the market column marks a market node; any other column marks the node as a user
        // node.
        if (colname.equals(ControlPanelConstants.COLUMN_MARKET))
        {
            // Root column this time is used as market node
            attributes.put(ControlPanelConstants.COLID_TYPE, ControlPanelConstants.TYPE_MARKET);
        }
        else
        {
            // Root column this time is used as user node
            attributes.put(ControlPanelConstants.COLID_TYPE, ControlPanelConstants.TYPE_USER);
        }
        
        // The node id of the top node is the entry id, which callers set to the bare market or
        // user name so findNode can match it.
        attributes.put(ControlPanelConstants.KEY_NODE_ID, entry.getNodeId());
        attributes.put(colname, value);
        
        // Add its node to tree model.
        return addNode(attributes, null, false);
    }
    
    /**
     * Creates a new server node with provided status entry.
     * 
     * @param father         the tree-node to which it is to be added.
     * @param entry          the status entry which will be used to create server.
     * @param treeExpand     set to true if expands to view child added.
     * @return DefaultMutableTreeNode the new created node. 
     */
    private DefaultMutableTreeNode createServerNode (DefaultMutableTreeNode father, StatusEntry entry, boolean treeExpand)
    {
        Map nodeValues;
        nodeValues = new HashMap();
        nodeValues.put(ControlPanelConstants.COLID_TYPE, ControlPanelConstants.TYPE_SERVER);
        nodeValues.put(ControlPanelConstants.KEY_NODE_ID, entry.getNodeId());
        nodeValues.put(ControlPanelConstants.COLUMN_SERVER, entry.getServer());
        nodeValues.put(ControlPanelConstants.COLUMN_ENTRY, entry);
        // The entry object itself is stored in the entry column, so later status changes made to
        // it show up directly in the row.
        return addNode(nodeValues, father, treeExpand);
    }
    
    /**
     * Creates a new user node with provided status entry.
     * 
     * @param father       the tree-node to which it is to be added.
     * @param entry          the status entry which will be used to create user.
     * @param treeExpand     set to true if expands to view child added.
     * @return DefaultMutableTreeNode the new created node. 
     */
    private DefaultMutableTreeNode createUserNode (DefaultMutableTreeNode father, StatusEntry entry, boolean treeExpand)
    {
        Map nodeValues;
        nodeValues = new HashMap();
        nodeValues.put(ControlPanelConstants.COLID_TYPE, ControlPanelConstants.TYPE_USER);
        nodeValues.put(ControlPanelConstants.KEY_NODE_ID, entry.getNodeId());
        nodeValues.put(ControlPanelConstants.COLUMN_USER, entry.getUser());        
        // User nodes hold no entry, so the renderer derives their colour from their children.
        return addNode(nodeValues, father, treeExpand);
    }
    
    /**
     * Creates a new Server node with provided status entry.
     * 
     * @param father       the tree-node to which it is to be added.
     * @param entry          the status entry which will be used to create server.
     * @param treeExpand     set to true if expands to view child added.
     * @return DefaultMutableTreeNode the new created node. 
     */
    private DefaultMutableTreeNode createServerStatusNode (DefaultMutableTreeNode father, StatusEntry entry, boolean treeExpand)
    {
        Map attributes = new HashMap();
        attributes.put(ControlPanelConstants.COLID_TYPE, ControlPanelConstants.TYPE_SERVER);
        attributes.put(ControlPanelConstants.KEY_NODE_ID, entry.getNodeId());
        attributes.put(ControlPanelConstants.COLUMN_SERVER, entry.getServer());
        attributes.put(ControlPanelConstants.COLUMN_ENTRY, entry);        
        return addNode(attributes, father, treeExpand);
    }
        
    
    /**
     * Updates status of an entry, according to the current functionality level.
     * @param user          the user of the entry.
     * @param server        the server of the entry.
     * @param status        status value of entry.
     * @param itemValues    values of items of the entry.
     * @param market        the market associated to the entry.
     * @param member        name of member which status has updated.
     */
    public void updateStatus (String user, String server, String status, String itemValues, String market, String member)
    {
        int level = ctrlInterface.getFunctionalityLevel();

        if (level == ToolInstance.FUNCTIONALITY_LEVEL_ALL)
        {
            // Level ALL
            updateEntryFromStatus(market, user, server, status, itemValues, level);
        }
        else if (level == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER && member.equals(ctrlInterface.getMemberName()))
        {
            // Level member
            updateUserEntry(user, server, status, itemValues, level);
        }
    }

    /**
     * Updates the status of an entry at member level, adding the missing nodes.
     */
    private void updateUserEntry (String user, String server, String status, String itemValues, int level)
    {
        // User node not found: creates it together with its server.
        DefaultMutableTreeNode memNode = findNode(ControlPanelConstants.KEY_NODE_ID, user);
        
        if (memNode == null)
        {
            // The user name doubles as node id, matching the findNode lookup above.
            StatusEntry entry = new StatusEntry(user, user, server, status);

            // This path creates the user node and its first server together.
            addStatusNode(entry, level, itemValues);
        }
        else
        {
            DefaultMutableTreeNode serverNode;
            String searchId;
            
            // Checks if server is included under user node. If it is not, adds it.
            searchId = user + ControlPanelConstants.SEPARATOR + server;
            // Node ids are searched across the whole tree, so they must be unique; the composed
            // key makes the same server under different users distinct.
            serverNode = findNode(ControlPanelConstants.KEY_NODE_ID, searchId);

            if (serverNode == null)
            {
                addServerEntry(memNode, searchId, user, server, status, itemValues);
            }
            else
            {
                // Only a status of "1" counts as active; anything else, including "2", is stored
                // as 0.
                setFlagFromString(serverNode, status);
                
                // Updates children if exist.
                refreshChildren(serverNode, itemValues);
            }
        }        
    }
    
    /**
     * @param node            the node to set server status flag.
     * @param status          the status flag.
     */
    private void setFlagFromString (DefaultMutableTreeNode node, String status)
    {
        int flag;
        
        // Comparing strings means a null status throws here.
        if (status.equals(String.valueOf(1)))
        {
            flag = 1;
        }
        else
        {
            // Any other value resets the status.
            flag = 0;
        }
        
        // Refreshes status flag.
        setNodeStatus(node, ControlPanelConstants.COLUMN_ENTRY, (byte)flag);
        
        // Refresh status of its nodes. 
        refreshStatus(node);
    }
    
    /**
     * Adds server entry under user entry.
     * @param userNode        the node to which it is to be added.
     * @param searchId        identifier of the new node.
     * @param user            name of user.
     * @param server          name of server.
     * @param status          status of the entry.
     * @param itemValues      item values to add.
     */
    private void addServerEntry (DefaultMutableTreeNode userNode, String searchId, String user, String server, String status, String itemValues)
    {
        StatusEntry entry;
        entry = new StatusEntry(searchId, user, server, status);

        // With details enabled the server node stays collapsed and gets item children; without
        // details no items are added.
        boolean treeExpand = true;
        
        if (Constants.isStatusDetailEnabled())
        {
            treeExpand = false;
        }
                
        DefaultMutableTreeNode serverNode = createServerStatusNode(userNode, entry, treeExpand);
        
        if (!treeExpand && itemValues != null)
        {
            addChildEntries(serverNode, itemValues);
        }
    }
    
    /**
     * Adds item children to a node, parsing them from the given values string.
     * @param parent      the node to which children items are to be added.
     * @param values      the item names and values to add.
     */
    private void addChildEntries (DefaultMutableTreeNode parent, String values)
    {
        // Tokenizes string.
        StringTokenizer stStatusList = new StringTokenizer(values, String.valueOf(Constants.ENTRY_SEPARATOR));
        
        String token;
        int index;
        
        while (stStatusList.hasMoreTokens())
        {
           token = stStatusList.nextToken();
           
           // A token without the value separator gives an index of -1, and substring then throws.
           index = token.indexOf(Constants.VALUE_SEPARATOR);
           // The name is the text before the first value separator and the value everything after
           // it, so values may themselves contain the separator.
           addChildEntry(parent, token.substring(0, index), token.substring(index + 1));
        }
    }
    
    /**
     * Add a new child entry.
     * 
     * @param parent       the node to which value is to be added.
     * @param itemName     name of child entry.
     * @param itemValue    value of child entry.
     */
    private void addChildEntry (DefaultMutableTreeNode parent, String itemName, String itemValue)
    {
        Map attributes = new HashMap();
        
        Object parentId = ((TreeRowData)parent.getUserObject()).getAttributes().get(ControlPanelConstants.KEY_NODE_ID);
        if (parentId != null)
        {
            // The item id is the parent id, the item name and the item value joined with the
            // separator, so a changed value yields a new id. Items under a parent without an id
            // get no id at all.
            String childId = parentId
                + ControlPanelConstants.SEPARATOR + itemName
                + ControlPanelConstants.SEPARATOR + itemValue;
            
            attributes.put(ControlPanelConstants.KEY_NODE_ID, childId);
        }
        
        attributes.put(ControlPanelConstants.COLID_TYPE, ControlPanelConstants.TYPE_ITEM);
        attributes.put(ControlPanelConstants.COLUMN_ITEM, itemName);
        attributes.put(ControlPanelConstants.COLUMN_ITEM_VALUE, itemValue);
        
        addNode(attributes, parent, true);
    }
    
    /**
     * Updates an entry for a status at master level, adding the missing nodes.
     * @param market        the market associated to the entry.
     * @param user          the user of the entry.
     * @param server        the server of the entry.
     * @param status        status value of entry.
     * @param itemValues    values of items of the entry.
     * @param level         level of tree.
     */
    private void updateEntryFromStatus (String market, String user, String server, String status, String itemValues, int level)
    {
        // MASTER level.
        DefaultMutableTreeNode marketNode = findNode(ControlPanelConstants.KEY_NODE_ID, market);
        
        if (marketNode == null)
        {
            // The market name doubles as node id, matching the findNode lookup above.
            StatusEntry entry = new StatusEntry(market, market, user, server, status);

            addStatusNode(entry, level, itemValues);
        }
        else
        {
            DefaultMutableTreeNode userNode;
            String searchId;
            
            // Identifies USER node.
            searchId = market + ControlPanelConstants.SEPARATOR + user;
            userNode = findNode(ControlPanelConstants.KEY_NODE_ID, searchId);
            
            if (userNode == null)
            {
                addLevelNode(marketNode, searchId, market, user, server, status, itemValues);
            }
            else
            {
                DefaultMutableTreeNode servNode;
                // The server key extends the user key, e.g. market + SEPARATOR + user + SEPARATOR
                // + server.
                searchId = searchId + ControlPanelConstants.SEPARATOR + server;
                
                servNode = findNode(ControlPanelConstants.KEY_NODE_ID, searchId);
                if (servNode == null)
                {
                    addDeepNode(userNode, searchId, market, user, server, status, itemValues);
                }
                else
                {
                    // An existing server node has its flag updated in place rather than being
                    // recreated.
                    setStatusFlag(servNode, status);
                    
                    // Updates children if exist.
                    refreshChildren(servNode, itemValues);
                }
            }
        }
    }
    
    /**
     * Refreshes all items nodes.
     * @param servNode     the server node.
     * @param members      the item values to set.
     */
    private void refreshChildren (DefaultMutableTreeNode servNode, String members)
    {
        // Only done when status details are enabled.
        if (!Constants.isStatusDetailEnabled())
        {
            // Without details the server node has no item children, so there is nothing to
            // refresh.
            return;
        }
        
        // All children are removed.
        removeChildren(servNode);
        
        if (members != null)
        {
            addChildEntries(servNode, members);
        }
    }
    
    /**
     * Removes children of a node.
     * 
     * @param node       the node whose children are to be removed.
     */
    private void removeChildren (DefaultMutableTreeNode node)
    {
        while (node.getChildCount() != 0)
        {
            // Removing the last child each time keeps the remaining child indexes stable while the
            // list shrinks.
            removeNode((DefaultMutableTreeNode)node.getLastChild());
        }
    }
    
    /**
     * Sets the status flag of a status entry.
     * @param node            the node to refresh status flag.
     * @param status          the status flag to set.
     */
    private void setStatusFlag (DefaultMutableTreeNode node, String status)
    {
        int flag;
        
        if (status.equals(String.valueOf(1)))
        {
            flag = 1;
        }
        else
        {
            // Any other value resets the status.
            flag = 0;
        }
        
        // Refreshes status flag.
        setNodeStatus(node, ControlPanelConstants.COLUMN_ENTRY, (byte)flag);
        
        // Refresh status of root nodes. 
        refreshStatus(node);
    }
    
    /**
     * Appends a server node to the tree model, which is the 3rd level of the tree.
     * When status details are enabled, the item values, in the form
     * [Name][value separator][Value][entry separator]..., are added as its children.
     *  
     * @param father          the tree node. Must not be null.
     * @param searchId        identifier of the new node.
     * @param market          market of the entry.
     * @param user            user of the entry.
     * @param server          server of the entry.
     * @param status          status of the entry.
     * @param elements        additional elements to add.
     */
    private void addDeepNode (DefaultMutableTreeNode father, String searchId, String market, String user, String server, String status, String elements)
    {
        StatusEntry entry;
        entry = new StatusEntry(searchId, market, user, server, status);
        
        boolean treeExpand = true;
        
        if (Constants.isStatusDetailEnabled())
        {
            treeExpand = false;
        }
                
        DefaultMutableTreeNode serverNode = createServerNode(father, entry, treeExpand);
        
        if (!treeExpand && elements != null)
        {
            addChildEntries(serverNode, elements);
        }
    }
    
    /**
     * Appends a node to the tree model which is the 2nd level of the tree.
     * [MARKET Node]
     * |
     * + - [USER Node]
     *     |
     *     + -[SERVER Nodes]
     *       
     * @param parent      parent node to which child has to be added.
     * @param nodeId      identifier of node to be added.
     * @param market      market of the entry.
     * @param user        user of the entry.
     * @param server      server of the entry.
     * @param status      status of the entry.
     * @param members     item values of the server.
     */
    private void addLevelNode (DefaultMutableTreeNode parent, String nodeId, String market, String user, String server, String status, String members)
    {
        StatusEntry entry;
        entry = new StatusEntry(nodeId, market, user, server, status);
        // The user node is created collapsed; the server node below it decides its own expansion.
        DefaultMutableTreeNode userNode = createUserNode(parent, entry, false);

        // Appends server under user.        
        nodeId = nodeId + ControlPanelConstants.SEPARATOR + server;
        addDeepNode(userNode, nodeId, market, user, server, status, members);
    }
    
    /**
     * Sets the status of the entry stored in the given column of a node, then
     * refreshes the status of all its ancestors up to the root.
     * 
     * @param node     the node to update.
     * @param column   the column holding the status entry.
     * @param status   the status value to set to entry.
     */
    private void setNodeStatus (DefaultMutableTreeNode node, String column, byte status)
    {
        // Get map of attributes.
        TreeRowData data = (TreeRowData)node.getUserObject();
        if (data != null)
        {
            // Gets status entry from the column.
            Object objEntry = data.get(column);
            if (objEntry != null)
            {
                StatusEntry entry = (StatusEntry)objEntry;
                entry.setStatusCode(status);
            }
        }
        
        // Refresh father node status.
        DefaultMutableTreeNode father = (DefaultMutableTreeNode)node.getParent();
        // Every ancestor up to the root is refreshed so that aggregate colours follow the child
        // status.
        while (father != null)
        {
            refreshStatus(father);
            father = (DefaultMutableTreeNode)father.getParent();
        }
    }
    
    /**
     * Defines the control panel interface used by this model.
     * 
     * @param ctrlInterface the control panel interface used by this model.
     */
    public void setCtrlInterface (ControlPanelInterface ctrlInterface)
    {
        this.ctrlInterface = ctrlInterface;
    }

    /**
     * Marks the statuses of all server nodes as inactive.
     */
    public void resetStatuses ()
    {
        // Server entries are set to 2 (inactive), unlike the 0 written by setStatusFlag for a
        // non-active status.
        resetNodeStatus((DefaultMutableTreeNode)root);
    }
    
    /**
     * Marks as inactive the status of a node and its children. Root, market and
     * user nodes are walked recursively down to the server nodes; item nodes are
     * left unchanged.
     * 
     * @param node      the node to reset status.
     */
    private void resetNodeStatus (DefaultMutableTreeNode node)
    {
        TreeRowData data = (TreeRowData)node.getUserObject(); 
        
        // Types are compared by reference, so they must be the same constant objects that were
        // stored when the nodes were built.
        Object type = data.getAttributes().get(ControlPanelConstants.COLID_TYPE);
        if (type == null || type == ControlPanelConstants.TYPE_ROOT || type == ControlPanelConstants.TYPE_MARKET || type == ControlPanelConstants.TYPE_USER)
        {
            // Resets status of its children nodes.
            Enumeration children = node.children();
            while (children.hasMoreElements())
            {
                resetNodeStatus((DefaultMutableTreeNode)children.nextElement());
            }
        }
        else if (type == ControlPanelConstants.TYPE_ITEM)
        {
            // Do nothing;
        }
        else if (type == ControlPanelConstants.TYPE_SERVER)
        {
            Object objStatus = data.get(ControlPanelConstants.COLUMN_ENTRY);
            if(objStatus == null)
            {
                // Current state is not known, do nothing.
                return;
            }
            
            if(objStatus instanceof StatusEntry)
            {
                StatusEntry status = (StatusEntry)objStatus;
                // The code is set here and again by setNodeStatus; the second call also refreshes
                // the ancestors.
                status.setStatusCode((byte)2);
            }

            setNodeStatus(node, ControlPanelConstants.COLUMN_ENTRY, (byte)2);
        }
    }
}
