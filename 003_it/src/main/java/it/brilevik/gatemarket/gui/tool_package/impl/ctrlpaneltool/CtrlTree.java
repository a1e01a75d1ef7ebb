package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import unnamed.IconGridPane;
import unnamed.LogEntry;
import unnamed.LogPanel;
import unnamed.MarketConnection;
import unnamed.ServerLoginPanel;
import unnamed.ServerStatusPanel;
import unnamed.ToolButtonPanel;

/**
 * Keeps a map from each node's tooltip to its node. Panels are created by tree level, and each
 * panel registers an icon on its parent panel.
 */
public class CtrlTree extends JTree implements TreeSelectionListener
{
  private ToolSelectionListener treeListener;

  private DefaultMutableTreeNode rootNode;

  private CtrlPanelFrame frame;

  /**
   * Keyed by tooltip. Adding a second node with the same tooltip replaces the earlier entry.
   */
  private Map mapOfNodes = new HashMap();

  private ServerStatusPanel servicesMktConnectionPanel;

  private ServerLoginPanel loginStatusPanel;
  
  public IconGridPane systemMonitorPanel;

  private ToolButtonPanel rootPanel;

  private LogPanel systemLogsPanel;

  /**
   * CtrlTree Constructor
   * 
   * @param frame
   *          the CtrlPanelFrame
   */
  public CtrlTree(CtrlPanelFrame frame)
  {
    super();
    this.frame = frame;
    setCellRenderer(new CtrlPanelTreeCellRenderer());
  }

  /**
   * This method forwards the selected item to the tree listener
   * 
   * @param e
   *          the event
   */
  @Override
  public void valueChanged(TreeSelectionEvent e)
  {
    // In single-selection mode, a null node here means the selection was cleared.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();

    if (node == null)
    {
      return;
    }

    // Assumes every node holds a CtrlPanelToolItem. Any other user object throws
    // ClassCastException.
    CtrlPanelToolItem item = (CtrlPanelToolItem) node.getUserObject();
    // Items without a panel component leave the right-hand side unchanged.
    if (item.getComponent() == null)
    {
      return;
    }

    if (treeListener != null)
    {
      treeListener.onToolSelected(item);
    }
  }

  /**
   * assign the listener of this object
   * 
   * @param listener -
   *          the object in charge of change of selection
   */
  public void setTreeListener(ToolSelectionListener listener)
  {
    treeListener = listener;
  }

  /**
   * initialize this tree
   * 
   */
  public void init(String rootLabel)
  {
    getSelectionModel().setSelectionMode(
        javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
    // The tree listens to its own selection changes.
    addTreeSelectionListener(this);

    createRootNode(rootLabel);
  }

  /**
   * @param rootLabel
   *          the label of the root node
   * @return the root node
   */
  private DefaultMutableTreeNode createRootNode(String rootLabel)
  {
    CtrlPanelToolItem item = new CtrlPanelToolItem(rootLabel, 0);
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(item, true);
    item.setTreeNode(node);

    rootNode = node;

    // With asksAllowsChildren set to true, a node without allowsChildren is drawn as a leaf even
    // when it has no children.
    setModel(new DefaultTreeModel(rootNode, true));

    // The root's tooltip is "ROOT" and it is not placed in mapOfNodes, so selectNode("ROOT") does
    // nothing.
    item.setTooltip("ROOT");
    createRootPanel(item);

    return node;
  }

  /**
   * @param item
   */
  private void createRootPanel(CtrlPanelToolItem item)
  {
    // Must be created before any level 1 or 4 node, because those add buttons to it.
    rootPanel = new ToolButtonPanel(item, frame);
  }

  /**
   * Getter for the root node
   * 
   * @return the root node
   */
  public DefaultMutableTreeNode getRootNode()
  {
    return rootNode;
  }

  /**
   * add a new tree node; this method must insert contextual pannels
   * 
   * @param tooltip
   *          tooltip that identifies the pannel
   * @param label
   *          node label tree
   * @param parent
   *          the new node parent
   * @param allowsChildren
   *          true = this node may have children
   * @param level
   *          tree level
   * @return the created node
   */
  public DefaultMutableTreeNode addNode(String tooltip, String label,
      DefaultMutableTreeNode parent, boolean allowsChildren, int level)
  {
    // Levels map to panels: 1 is the system monitor, 2 the market connection, 3 the login status,
    // and 4 the system logs. Any other level gets no panel.
    CtrlPanelToolItem item = new CtrlPanelToolItem(label, level);
    item.setName(label);
    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(item, allowsChildren);
    item.setTreeNode(childNode);
    ((DefaultTreeModel) getModel()).insertNodeInto(childNode, parent, parent
        .getChildCount());

    // create the panel of the node
    if (level == 2)
    {
      // create the market connection panel
      createMktConnectionPanel(item);
    }
    else if (level == 3)
    {
      // create the login status panel
      createLoginStatusPanel(item);
    }
    else if (level == 1) {
      // A level 1 node must be added before any level 2 or 3 node, because those call addItem on
      // systemMonitorPanel.
      createSystemMonitorPanel(item);
    }
    else if (level == 4)
    {
      // create the system logs panel
      createSystemLogsPanel(item);
    }

    // The node is put in the map first, as selectNode and expandNode look it up there.
    mapOfNodes.put(tooltip, childNode);
    // select this node if the case
    String selectedNode = frame.getSelectedNode();
    if (selectedNode != null && selectedNode.equals(tooltip))
    {
      selectNode(selectedNode);
    }

    List expandedNodes = frame.getExpandedNodes();
    if (expandedNodes != null && expandedNodes.contains(tooltip))
    {
      expandNode(tooltip);
    }

    // The tooltip is set after the panel is created, so the panel constructors run before the
    // item's tooltip exists.
    item.setTooltip(tooltip);

    return childNode;
  }

  /**
   * create the system Logs Panel
   * 
   * @param item
   *          the toolItem
   */
  private void createSystemLogsPanel(CtrlPanelToolItem item)
  {
    systemLogsPanel = new LogPanel(item, frame);
    rootPanel.addButton(CtrlPanelTool.ICON_SYSTEM_LOGS, CtrlPanelTool.NODE_NAME_SYSTEM_LOGS);
  }
  
  private void createSystemMonitorPanel(CtrlPanelToolItem item) {
    systemMonitorPanel = new IconGridPane(item, frame);
    rootPanel.addButton(CtrlPanelTool.ICON_SYSTEM_MONITOR, CtrlPanelTool.NODE_NAME_SYSTEM_MONITOR);
  }

  /**
   * @param label
   * @return the node registered for the label, or null
   */
  public DefaultMutableTreeNode getNode(String label)
  {
    return (DefaultMutableTreeNode) mapOfNodes.get(label);
  }

  /**
   * create the User login status panel
   * 
   * @param item
   *          the item that represents the panel
   */
  private void createLoginStatusPanel(CtrlPanelToolItem item)
  {
    loginStatusPanel =  new ServerLoginPanel(item, frame);
      systemMonitorPanel.addItem(CtrlPanelTool.ICON_LOGIN_STATUS, CtrlPanelTool.NODE_NAME_LOGIN_STATUS);
  }

  /**
   * Create the services monitor panel
   * 
   * @param item
   *          the item that represents the panel
   */
  private void createMktConnectionPanel(CtrlPanelToolItem item)
  {
    servicesMktConnectionPanel = new ServerStatusPanel(item, frame);
    systemMonitorPanel.addItem(CtrlPanelTool.ICON_MKT_CONNECTION, CtrlPanelTool.NODE_NAME_SERVICES_MKT_CONNECTION);
  }

  /**
   * Forward a market connection status change to the subscribed panel
   * 
   * @param mkt
   *          the market connection status
   */
  public void forwardMktConnectionEvent(MarketConnection mkt)
  {
    // Throws if no level 2 node has been added.
    servicesMktConnectionPanel.addOrUpdate(mkt);
  }

  /**
   * Select a node
   * 
   * @param label
   *          the node to be selected
   */
  public void selectNode(String label)
  {
    DefaultMutableTreeNode selectedNode = getNode(label);

    if (selectedNode == null)
    {
      return;
    }

    setSelectionPath(new TreePath(selectedNode.getPath()));
  }

  /**
   * directly select a tree node
   * 
   * @param node
   *          the node to be selected
   */
  public void selectTreeNode(DefaultMutableTreeNode node)
  {
    setSelectionPath(new TreePath(node.getPath()));
  }

  /**
   * Refresh login status
   */
  public void refreshLoginStatus()
  {
    // The login status panel exists only when a level 3 node was added, so this throws otherwise.
    loginStatusPanel.onActivate();
  }

  /**
   * Expand the specified node
   * 
   * @param label
   */
  public void expandNode(String label)
  {
    DefaultMutableTreeNode node = getNode(label);

    if (node == null)
    {
      return;
    }

    // Expanding a node also makes its ancestors visible.
    expandPath(new TreePath(node.getPath()));
  }

  /**
   * Show user login status and update the panel associated with the logged authorize User
   * 
   * @param userName
   * @param operator
   * @param server
   * @param loggedIn
   * @param clientIP
   * @param clientVersion
   * @param lastLogin
   * @param type
   */
  public void updateLoginStatus(String userName, String operator,
      String server, int loggedIn, String clientIP, String clientVersion,
      String lastLogin, String type)
  {
    loginStatusPanel.recordLogin(userName, operator, server, loggedIn, clientIP,
        clientVersion, lastLogin, type);
  }

  /**
   * add an entry to the system logs panel
   *
   * @param entry
   */
  public void addSystemLog(LogEntry entry)
  {
    // Throws if no level 4 node exists, which happens at any functionality level other than ALL.
    systemLogsPanel.addEntry(entry);
  }

  /**
   * Reset Log Levels shown on the panel
   * 
   */
  public void resetSystemLogs()
  {
    systemLogsPanel.reset();
  }

  /**
   * clears the login history
   * 
   */
  public void clearLoginStatus()
  {
    loginStatusPanel.clearAll();
  }
}
