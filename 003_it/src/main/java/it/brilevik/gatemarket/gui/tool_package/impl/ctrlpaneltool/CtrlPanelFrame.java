package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import it.brilevik.gatemarket.gui.core.ToolFrameOnTop;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.Constants;
import unnamed.LinkEvent;
import unnamed.LogEntry;
import unnamed.MarketConnection;

/**
 * CtrlPanelFrame
 */
public class CtrlPanelFrame extends ToolFrameOnTop
{
  private CtrlInterface ctrlInterface; // the tool that has created the frame

  public CtrlTree ctrlTree; // the tree

  private ControlPanel controlPanel;

  // Window Properties tags
  private static String DIV_POSITION = "DIV_POSITION";

  public static String WINDOW_PROPERTY = "WINDOW_PROPERTY";

  private static String GROUPING_MODE = "GROUPING_MODE";

  private static String SELECTED_NODE = "SELECTED_NODE";

  private static String EXPANDED_NODES = "EXPANDED_NODES";

  private String selectedNode = null;

  private List listOfExpandedNodes = null;

  /**
   * Default constructor
   * 
   * @param ctrl
   *          the tool that has created the frame
   */
  public CtrlPanelFrame(CtrlInterface ctrl)
  {
    super();

    createStatusBar();
    ctrlInterface = ctrl;

    setTitle(CtrlPanelTool.TREE_ROOT);

    controlPanel = new ControlPanel(this);
    getContentPane().add(controlPanel);

    setModal(false);
    setSize(900, 450);
    setInCenterOfScreen();

    ctrlTree = controlPanel.getCtrlTree();

    /* SYSTEM MONITOR -- NODO */
    DefaultMutableTreeNode systemMonitorNode = ctrlTree.addNode(
        CtrlPanelTool.NODE_NAME_SYSTEM_MONITOR,
        CtrlPanelTool.NODE_NAME_SYSTEM_MONITOR, ctrlTree.getRootNode(), true,
        1);

    /* Connessioni a GMServer -- FOGLIA */
    ctrlTree.addNode(CtrlPanelTool.NODE_NAME_SERVICES_MKT_CONNECTION,
        CtrlPanelTool.NODE_NAME_SERVICES_MKT_CONNECTION, systemMonitorNode,
        false, 2);

    // Nodes are added in a fixed order: the system monitor node (level 1) comes first, because the
    // level 2 and 3 nodes register icons on its panel. The log node (level 4) is attached to the
    // root, not to the monitor.
    int functionality = ctrl.getFunctionalityLevel();
    // The login status leaf exists only at the ALL and MEMBER functionality levels. At any other
    // level, refreshLoginStatus and clearLoginStatus on the tree reach a login panel that was
    // never created.
    if (functionality == ToolInstance.FUNCTIONALITY_LEVEL_ALL
        || functionality == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER)
    {
      /* Sessioni Utenti Membro -- FOGLIA */
      ctrlTree.addNode(CtrlPanelTool.NODE_NAME_LOGIN_STATUS,
          CtrlPanelTool.NODE_NAME_LOGIN_STATUS, systemMonitorNode, false,
          3);
    }

    // The system log node exists only at the ALL level. At any other level, calls that reach the
    // log panel through the tree have no panel to use.
    if (functionality == ToolInstance.FUNCTIONALITY_LEVEL_ALL)
    {
      /* LOG --- RADICE */
      ctrlTree.addNode(CtrlPanelTool.NODE_NAME_SYSTEM_LOGS,
          CtrlPanelTool.NODE_NAME_SYSTEM_LOGS, ctrlTree.getRootNode(), false,
          4);
    }

    // seleziono di default il nodo principale
    ctrlTree.selectTreeNode(ctrlTree.getRootNode());
  }

  /**
   * Returns null until applyExpandedNodes has found a saved EXPANDED_NODES property.
   */
  public List getExpandedNodes()
  {
    return listOfExpandedNodes;
  }

  /**
   * @return the selected node , if the case
   */
  public String getSelectedNode()
  {
    // Returns null until applySelectedNode has run. addNode compares each new node's tooltip with
    // this value.
    return selectedNode;
  }

  /**
   * @return the control tree
   */
  public CtrlTree getCtrlTree()
  {
    return ctrlTree;
  }

  /**
   * Getter for the ctrl interface
   * 
   * @return the owner tool object
   */
  public CtrlInterface getCtrlInterface()
  {
    return ctrlInterface;
  }

  /**
   * @param args
   */
  public static void main(String[] args)
  {
    // Passes a null CtrlInterface, so the constructor's call to getFunctionalityLevel fails before
    // the frame is shown.
    new CtrlPanelFrame(null).setVisible(true);
  }

  /**
   * forward a MktConnection event to the panel responsible for server connection
   * 
   * @param mkt
   *          the market to the connection status indicator
   */
  public void forwardMktConnectionEvent(MarketConnection mkt)
  {
    ctrlTree.forwardMktConnectionEvent(mkt);
  }

  /**
   * Show user login status and update the panel associated with the logged authorize User
   * 
   * @param serverMessage
   *          the login status message
   */
  public void updateLoginStatus(String serverMessage)
  {
    // A null message is ignored before any parsing takes place.
    if (serverMessage == null)
    {
      return;
    }
    Properties properties = PropertyParser.parseTagProperties(serverMessage,
        Constants.TAG_END);

    String memberName = (String) properties.get(CtrlPanelConstants.PROP_MEMBER_NAME);
    String gmOperator = (String) properties.get(CtrlPanelConstants.PROP_GM_OPERATOR);
    String gmServer = (String) properties.get(CtrlPanelConstants.PROP_SERVER_NAME);
    // When LoginStatus is missing or not numeric, the error is printed and no task is built.
    int status;
    try
    {
      status = Integer.parseInt((String) properties.get(CtrlPanelConstants.PROP_LOGIN_STATUS));
    }
    catch (NumberFormatException e)
    {
      e.printStackTrace();
      return;
    }
    String clientIP = (String) properties.get(CtrlPanelConstants.PROP_CLIENT_IP);
    String clientVersion = (String) properties.get(CtrlPanelConstants.PROP_CLIENT_VERSION);
    String lastLoginDateTime = (String) properties.get(CtrlPanelConstants.PROP_LAST_LOGIN_DATE_TIME);
    String userType = (String) properties.get(CtrlPanelConstants.FIELD_USER_TYPE);

    if (serverMessage != null)
    {
      Runnable task = new LoginStatusTask(this, memberName, gmOperator, gmServer, status, clientIP,
          clientVersion, lastLoginDateTime, userType);
      // The tree is updated on the Swing event thread. If the caller is already on that thread the
      // task runs at once; otherwise it is queued.
      if (SwingUtilities.isEventDispatchThread())
      {
        task.run();
      }
      else
      {
        SwingUtilities.invokeLater(task);
      }
    }
  }

  /**
   * Select the node specified by the label
   * 
   * @param nodeLabel the node label of the node to be selected
   */
  public void selectNode(String nodeLabel)
  {
    ctrlTree.selectNode(nodeLabel);
  }

  /**
   * Refresh login status panel
   */
  public void refreshLoginStatus()
  {
    ctrlTree.refreshLoginStatus();
  }

  /**
   * Each saved entry gets a chain tag: -1 when it is the only entry, 1 for the first of several, 0
   * for the last, and 2 for any entry in between. Here the list always holds one window-state
   * entry, so it is tagged -1.
   */
  @Override
  public String[] getFrameData()
  {
    String[] windowProperties;
    List listOfProperties = new ArrayList();
    StringBuffer tag;

    tag = buildWindowState();
    listOfProperties.add(tag);
    windowProperties = new String[listOfProperties.size()];

    // set chain tags
    for (int i = 0; i < listOfProperties.size(); i++)
    {
      tag = (StringBuffer) listOfProperties.get(i);

      if (i == 0)
      {
        if (listOfProperties.size() == 1)
        {
          // only one window property
          tag.append(GuiConstants.CHAIN_TAG).append(Constants.TAG_VALUE_SEPARATOR).append("-1")
              .append(Constants.TAG_END);
        }
        else
        {
          tag.append(GuiConstants.CHAIN_TAG).append(Constants.TAG_VALUE_SEPARATOR).append("1")
              .append(Constants.TAG_END);
        }
      }
      else if (i == listOfProperties.size() - 1)
      {
        tag.append(GuiConstants.CHAIN_TAG).append(Constants.TAG_VALUE_SEPARATOR).append("0")
            .append(Constants.TAG_END);
      }
      else
      {
        tag.append(GuiConstants.CHAIN_TAG).append(Constants.TAG_VALUE_SEPARATOR).append("2")
            .append(Constants.TAG_END);
      }
      windowProperties[i] = tag.toString();
    }

    return windowProperties;
  }

  /**
   * Store frame properties the will be later restored
   * 
   * @return the tagged window state
   */
  private StringBuffer buildWindowState()
  {
    // The saved record carries the user name, the window serial id, the WINDOW_PROPERTY item name,
    // and the property data.
    String user = getToolFrameListener().getUserName();
    long wndId = getSerialNumber();
    StringBuffer propertyBuf = new StringBuffer();
    StringBuffer tmpBuf = new StringBuffer();

    // The divider is stored as a pixel location. restore sets it back through the int overload.
    int divider = controlPanel.getSplitPane().getDividerLocation();

    // set divider position
    propertyBuf.append(DIV_POSITION).append(Constants.PROPERTY_VALUE_SEPARATOR).append(divider).append(
        Constants.PROPERTY_END);
    // set selected node
    appendSelectedNode(propertyBuf);
    // set expanded nodes
    appendExpandedNodes(propertyBuf);

    tmpBuf.append(GuiConstants.USER_NAME_TAG).append(Constants.TAG_VALUE_SEPARATOR).append(user).append(
        Constants.TAG_END);
    // set wnd id
    tmpBuf.append(GuiConstants.WND_ID_TAG).append(Constants.TAG_VALUE_SEPARATOR).append(wndId)
        .append(Constants.TAG_END);

    // append the tags name
    tmpBuf.append(GuiConstants.ITEM_TAG).append(Constants.TAG_VALUE_SEPARATOR).append(
        WINDOW_PROPERTY).append(Constants.TAG_END);

    // append the tags value
    tmpBuf.append(GuiConstants.DATA_LOWER_TAG).append(Constants.TAG_VALUE_SEPARATOR).append(
        propertyBuf.toString()).append(Constants.TAG_END);
    return tmpBuf;
  }

  /**
   * Writes each expanded node's tooltip followed by LIST_SEPARATOR, so the list ends with a
   * trailing separator. If nothing is expanded, the method returns after the tag name without
   * writing PROPERTY_END.
   */
  private void appendExpandedNodes(StringBuffer tag)
  {
    // the tag name
    tag.append(EXPANDED_NODES).append(Constants.PROPERTY_VALUE_SEPARATOR);

    TreePath rootPath = new TreePath(ctrlTree.getRootNode().getPath());
    Enumeration expandedNodes = ctrlTree.getExpandedDescendants(rootPath);

    if (expandedNodes == null)
    {
      // nessuna children espansa
      return;
    }

    while (expandedNodes.hasMoreElements())
    {
      TreePath expandedNode = (TreePath) expandedNodes.nextElement();
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) expandedNode
          .getLastPathComponent();
      Object userObj = child.getUserObject();

      // Nodes whose user object is not a CtrlPanelToolItem are skipped. The instanceof test
      // already excludes null.
      if (userObj == null || !(userObj instanceof CtrlPanelToolItem))
      {
        continue;
      }

      CtrlPanelToolItem item = (CtrlPanelToolItem) userObj;
      String tooltip = item.getTooltip();
      tag.append(tooltip).append(Constants.LIST_SEPARATOR);
    }
    // close the tag
    tag.append(Constants.PROPERTY_END);

  }

  /**
   * Nothing is written when there is no selection or the selected node is not a CtrlPanelToolItem,
   * so SELECTED_NODE may be absent from the saved data.
   */
  private void appendSelectedNode(StringBuffer tag)
  {
    TreePath selectedNodePath = ctrlTree.getSelectionPath();

    // nothing is selected
    if (selectedNodePath == null)
    {
      return;
    }

    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectedNodePath
        .getLastPathComponent();

    Object userObj = selectedNode.getUserObject();
    // check illegal user obj
    if (userObj == null || !(userObj instanceof CtrlPanelToolItem))
    {
      return;
    }

    // the tag name
    CtrlPanelToolItem item = (CtrlPanelToolItem) userObj;
    String tooltip = item.getTooltip();

    // The tooltip is saved as the key because mapOfNodes in CtrlTree is keyed by tooltip.
    tag.append(SELECTED_NODE).append(Constants.PROPERTY_VALUE_SEPARATOR).append(tooltip).append(
        Constants.PROPERTY_END);
  }

  /**
   * apply a new setting to the frame
   * 
   * @param tag
   *          the setting tag
   * @param value
   *          the setting value
   */
  @Override
  public void setFrameData(String tag, String value)
  {
    // Any tag other than WINDOW_PROPERTY is ignored. A null tag throws here.
    if (tag.equals(WINDOW_PROPERTY))
    {
      applyWindowProperty(value);
      return;
    }

  }

  /**
   * apply the last saved window state configuration
   * 
   * @param serverMessage
   *          the saved window property
   */
  private void applyWindowProperty(String serverMessage)
  {
    // The divider location, the expanded nodes and the selected node are applied here.
    Properties properties = PropertyParser.parseProperties(serverMessage,
        Constants.PROPERTY_VALUE_SEPARATOR, Constants.PROPERTY_END);

    applyDividerLocation(properties);
    applyExpandedNodes(properties);
    applySelectedNode(properties);
  }

  /**
   * Apply expanded tree nodes configuration
   * 
   * @param properties
   */
  private void applyExpandedNodes(Properties properties)
  {
    String expandedNodes = properties.getProperty(EXPANDED_NODES);

    if (expandedNodes == null)
    {
      return;
    }

    // The list is kept in a field so that nodes added later can expand themselves in
    // CtrlTree.addNode.
    listOfExpandedNodes = PropertyParser.splitToList(
        expandedNodes, Constants.LIST_SEPARATOR);
    int length = listOfExpandedNodes.size();

    for (int i = 0; i < length; i++)
    {
      String curr = (String) listOfExpandedNodes.get(i);
      ctrlTree.expandNode(curr);
    }
  }

  /**
   * A saved window configuration can also have a selected node, that will be set if the case
   * 
   * @param properties
   *          the saved window properties
   */
  private void applySelectedNode(Properties properties)
  {
    // The field is always overwritten, even with null when the property is absent.
    selectedNode = properties.getProperty(SELECTED_NODE);

    if (selectedNode != null)
    {
      selectNode(selectedNode);
    }
  }

  /**
   * Set the new divider location for this Frame
   * 
   * @param properties
   */
  private void applyDividerLocation(Properties properties)
  {
    String prop = properties.getProperty(DIV_POSITION);

    if (prop != null)
    {
      try
      {
        int divider = Integer.parseInt(prop);
        controlPanel.setDividerLocation(divider);
      }
      catch (NumberFormatException e)
      {
        // A non-numeric divider value is printed and ignored, and the layout's current divider
        // stays in place.
        e.printStackTrace();
      }
    }
  }

  /**
   * show the linkEvent on the status bar
   * 
   * @param linkEvent
   */
  public void handleLinkEvent(LinkEvent linkEvent)
  {
    // Only the exact status "LNK_DOWN" sets the first argument to true. Every other status,
    // including null, sets it to false.
    if ("LNK_DOWN".equals(linkEvent.getLinkStatus()))
    {
      setStatusBarLocked(true, linkEvent.getDescription());
    }
    else
    {
      setStatusBarLocked(false, linkEvent.getDescription());
    }
  }

  /**
   * add a System log
   * 
   * @param entry
   */
  public void addSystemLog(LogEntry entry)
  {
    ctrlTree.addSystemLog(entry);
  }

  /**
   * send a log to the interested party if any
   * 
   * @param entry
   */
  public void forwardLog(LogEntry entry)
  {
    ctrlInterface.forwardLog(entry);
  }

  public void resetSystemLogs()
  {
    ctrlTree.resetSystemLogs();
  }

  public void clearLoginStatus()
  {
    ctrlTree.clearLoginStatus();
  }

}
